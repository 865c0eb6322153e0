/*
 * Declares no fields or methods, so it carries no data of its own.
 */
package com.example.administrator.headpointclient.bean;

public class MyEvaluateDetailBean {
}
