/* Stand-in for JPTabBar's OnTabSelectListener (not served): told which tab the user tapped. */
package com.jpeng.jptabbar;

public interface OnTabSelectListener {
    void onTabSelect(int index);
}
