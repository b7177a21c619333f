/*
 * Callback pair: OnSucceed receives the result, onFailr a failure message.
 */
package com.calraro.holistichealth.net;

public interface MyCallBack<T> {

     void OnSucceed(T t);

     void onFailr(String msg);

}
