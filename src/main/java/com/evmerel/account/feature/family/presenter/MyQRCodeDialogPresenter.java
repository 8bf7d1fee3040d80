/*
 * Asks the server for a QR code string and draws it as a bitmap into the dialog's image view. The
 * dialog must be set in dialogView before the response arrives, or the result is dropped. Failures
 * and bad results are only logged; the image view keeps what it had.
 */
package com.evmerel.account.feature.family.presenter;

import android.graphics.Bitmap;
import android.text.TextUtils;

import app.contract.BaseDialogHelper;
import family.dialog.MyQrCodeDialog;

import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.base.net.Method;
import com.evmerel.account.base.net.OkHttpManager;
import com.evmerel.account.base.utils.QrCodeGenerator;
import com.vivo.ic.VLog;

import java.util.HashMap;

import okhttp3.Call;

/**
 * 二维码弹框的Presenter类
 */
public final class MyQRCodeDialogPresenter extends BaseDialogHelper {
    /**
     * The response is ignored while this is null.
     */
    public MyQrCodeDialog dialogView;

    /*********************************** 数据请求方法 start ***********************************/

    /**
     * 获取二维码
     */
    public final void requestQRCode() {
        VLog.i("MyQRCodeDialogPresenter", " requestQRCodeInfo() ");
        //参数
        HashMap<String, String> params = new HashMap<>();
        // Sent with a fixed qrCodeEntrance value of "3".
        params.put("qrCodeEntrance", "3");

        OkHttpManager.getInstance().request(Method.POST, "https://usrsys.account.example/usrprd/v5/family/generateQRCode",
                params, new CallBack<DataRsp<String>>() {
                    @Override
                    public void onFailure(Call call, Exception e) {
                        VLog.e("MyQRCodeDialogPresenter", "onFailure() ,e=", e);
                    }

                    @Override
                    public void onResponse(okhttp3.Response url, String tag, DataRsp<String> responeBean) {
                        VLog.i("MyQRCodeDialogPresenter", "onResponse() ,responeBean=" + responeBean);
                        // A null body or an unset dialog ends the callback with nothing drawn.
                        if (responeBean == null || dialogView == null) {
                            return;
                        }
                        // Any exception during bitmap creation or drawing is caught and logged
                        // with the response, so the callback cannot throw.
                        try {
                            final int backcode = responeBean.getCode();
                            if (backcode == 0) {
                                String qrContent = responeBean.mData;
                                if (!TextUtils.isEmpty(qrContent)) {
                                    // 按图片控件尺寸生成二维码
                                    Bitmap bitmap = QrCodeGenerator.createQrCode(dialogView.qrCodeView.getWidth(),
                                            dialogView.qrCodeView.getHeight(), qrContent);
                                    // The bitmap is sized to the view's width and height as they
                                    // are when the response arrives. A null result clears the
                                    // image.
                                    if (bitmap == null) {
                                        dialogView.qrCodeView.setImageBitmap(null);
                                    } else {
                                        dialogView.qrCodeView.setImageBitmap(bitmap);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            VLog.e("MyQRCodeDialogPresenter", "onResponse() ,responeBean=" + responeBean, e);
                        }
                    }
                }, false);
    }
}
