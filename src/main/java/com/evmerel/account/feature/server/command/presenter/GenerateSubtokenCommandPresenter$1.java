/*
 * Turns the answer to a subtoken request into a result for GenerateSubtokenPresenter. Each outcome
 * goes to reportSubtokenResult and is then delivered either as an error through sendError or as a
 * bundle through callBackResult. A network failure maps to stat -1, and a missing DataRsp or
 * payload maps to -3. A non-zero server code passes through unchanged, and code 0 with data yields
 * the subtoken.
 */
package com.evmerel.account.feature.server.command.presenter;

import android.os.Bundle;

import app.subtoken.SubtokenResponseBean;
import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.base.net.CallBack;
import com.evmerel.account.function.captcha.devicecode.DeviceCodeLogUtils;
import com.vivo.ic.VLog;

import okhttp3.Call;
import okhttp3.Response;

import androidx.constraintlayout.core.parser.AuthInfoTextHelpers;

class GenerateSubtokenCommandPresenter$1 extends CallBack<DataRsp<SubtokenResponseBean>> {
        public final GenerateSubtokenPresenter presenter;

        public GenerateSubtokenCommandPresenter$1(GenerateSubtokenPresenter presenter) {
            this.presenter = presenter;
        }

        @Override
        public void onFailure(Call call, Exception e) {
            AuthInfoTextHelpers.logError("onFailure :", "GenerateSubtokenCommandPresenter", e);
            GenerateSubtokenPresenter presenter = this.presenter;
            // Network failures are reported with the fixed reason "net error", while server errors
            // further down use the numeric code as the reason.
            GenerateSubtokenPresenter.reportSubtokenResult(presenter, false, "net error");
            presenter.sendError(-1, "net error");
        }

        @Override
        public void onResponse(Response response, String body, DataRsp<SubtokenResponseBean> dataRsp) {
            GenerateSubtokenPresenter presenter = this.presenter;
            // When no DataRsp is available, -3 is sent and, unlike every other path, nothing is
            // passed to reportSubtokenResult.
            if (dataRsp == null) {
                VLog.e("GenerateSubtokenCommandPresenter", "onResponse error response :" + response);
                presenter.sendError(-3, "server error");
                return;
            }
            int code = dataRsp.getCode();
            String rspMsg = dataRsp.getMsg();
            DeviceCodeLogUtils.logInfo(code, "onResponse success :", "GenerateSubtokenCommandPresenter");
            if (code == 0) {
                // Success is reported from the code alone, before the payload is checked, so code
                // 0 with no data is reported as success yet delivered as -3.
                GenerateSubtokenPresenter.reportSubtokenResult(presenter, true, "");
                SubtokenResponseBean subtokenResponseBean = dataRsp.mData;
                if (subtokenResponseBean == null) {
                    presenter.sendError(-3, "server error");
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putInt("stat", code);
                bundle.putString("msg", rspMsg);
                bundle.putString("subtoken", subtokenResponseBean.getSubtoken());
                presenter.callBackResult(bundle);
                return;
            }
            // For example, code 1001 is reported with reason "1001" and then passed to sendError
            // together with the server's message.
            GenerateSubtokenPresenter.reportSubtokenResult(presenter, false, String.valueOf(code));
            presenter.sendError(code, rspMsg);
        }
    }
