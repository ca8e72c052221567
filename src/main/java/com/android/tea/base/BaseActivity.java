/*
 * Base screen that, on creation, injects xUtils views, creates a message handler and registers
 * itself in the shared HTTP callback store under its own hash code, then undoes both registrations
 * when destroyed. Requests built with mHashCode send their responses back to this instance's
 * onSuccess, onError or onCache, and subclasses override those methods and handleMsg.
 */
package com.android.tea.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;

import com.android.tea.R;
import com.android.tea.http.HttpCallBack;
import com.android.tea.http.HttpCallBackStore;
import com.android.tea.http.KumaParams;
import com.android.tea.utils.MessageHandlerStore;
import com.android.tea.utils.ToastUtils;
import com.android.tea.utils.Tools;

import org.xutils.x;

public class BaseActivity extends AppCompatActivity implements HttpCallBack{
    protected Context context;
    protected Handler mHandler;
    /**
     * Routing key for HTTP responses; pass it when building KumaParams so HttpCallBackStore can
     * find this activity.
     */
    protected int mHashCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before addHttpCallBack, otherwise the callback would be registered under the
        // default key 0.
        mHashCode = this.hashCode();
        initXUtils();
        initContext();
        initMessageHandler();
        addHttpCallBack();
    }

    /**
     * 用xUtils注解Activity
     */
    private void initXUtils(){
        x.view().inject(this);
    }

    /**
     * context的传递
     */
    private void initContext(){
        context=this;
    }

    /**
     * 初始化MessageHandler，并添加进MessageHandlerStore
     */
    private void initMessageHandler(){
        // Created without a Looper, so it binds to the thread running onCreate, which is the main
        // thread, and handleMsg runs there.
        mHandler=new Handler(){
            @Override
            public void handleMessage(Message msg) {
                handleMsg(msg);
            }
        };
        // Keyed by class name; the newest live instance of the class receives the messages.
        MessageHandlerStore.addHandler(getClass().getName(),mHandler);
    }

    /**
     * 处理异步请求
     * @param msg
     */
    protected void handleMsg(Message msg){

    }

    /**
     * 将handler从MessageHandlerStore移除
     */
    private void removeMessageHandler(){
        MessageHandlerStore.removeHandler(getClass().getName(),mHandler);
    }

    private void removeHttpCallBack(){
        HttpCallBackStore.getCallBackStore().removeCallback(mHashCode,this);
    }

    private void addHttpCallBack(){
        HttpCallBackStore.getCallBackStore().addCallback(mHashCode,this);
    }

    @Override
    protected void onDestroy() {
        removeMessageHandler();
        // Once removed, responses that still arrive for this key find no callback and are dropped.
        removeHttpCallBack();
        super.onDestroy();
    }

    @Override
    public void onSuccess(KumaParams params) {

    }

    @Override
    public void onError(KumaParams params) {
        // Default failure handling shows a network error toast; params.getResult() holds the error
        // message here.
        ToastUtils.show(context,Tools.getString(context,R.string.net_error));
    }

    @Override
    public void onCache(KumaParams params) {

    }
}
