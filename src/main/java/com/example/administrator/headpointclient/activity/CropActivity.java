/*
 * Lets the user crop a picture given by a file path, and passes the result to other screens
 * through EventBus. The path comes from the "url" extra and is decoded into CropImgView in free
 * crop mode. The toolbar's right-hand "确定" action starts the crop. The finished bitmap is stored
 * in the media store and announced as a CropEvent with its content URI before the screen closes.
 */
package com.example.administrator.headpointclient.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.ToastUtils;
import com.example.administrator.headpointclient.R;
import com.example.administrator.headpointclient.base.BaseActivity;
import com.example.administrator.headpointclient.event.EventClass;
import com.example.administrator.headpointclient.helper.CustomToolbarHelper;
import com.example.administrator.headpointclient.view.CropImgView;

import org.greenrobot.eventbus.EventBus;

public class CropActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.crop_view)
    CropImgView cropImgView;
    private CustomToolbarHelper helper;

    /**
     * Despite its name this holds a file-system path: it is read with BitmapFactory.decodeFile,
     * not loaded as a URL.
     */
    private String url;

    @Override
    protected void initVariables() {
        if (this.getIntent() != null) {
            url = this.getIntent().getStringExtra("url");
        }
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_crop);
        ButterKnife.bind(this);
        helper = new CustomToolbarHelper(this, toolbar);
        helper.showToolBarLeftBack();
        helper.showToolBarTitle("裁剪");
        helper.showToolBarRightText("确定", new CustomToolbarHelper.RightClick() {
            @Override
            public void rightClick() {
                // The cropped bitmap comes back through the listener, so saving and closing happen
                // there rather than right after this call.
                cropImgView.cropImage(new CropImgView.OnCropListener() {
                    @Override
                    public void onCropFinished(Bitmap bitmap) {
                        // The cropped bitmap is saved to the media store and its returned content
                        // URI is posted. finish() comes after the post, so subscribers are
                        // notified before the screen closes. A failed save posts nothing and says so.
                        String saved = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, null, null);
                        if (saved != null)
                            EventBus.getDefault().post(new EventClass.CropEvent(Uri.parse(saved)));
                        else
                            ToastUtils.showShort("图片保存失败");
                        finish();
                    }
                });
            }
        });
        // decodeFile returns null when the path is missing or does not point to a decodable image,
        // and the crop view then receives that null bitmap.
        cropImgView.setImageBitmap(BitmapFactory.decodeFile(url));
        cropImgView.setCropMode(CropImgView.CropModeEnum.FREE);
    }

    /**
     * Nothing to fetch, since all input comes from the intent.
     */
    @Override
    protected void loadData() {

    }
}
