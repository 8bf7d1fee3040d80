package com.evmerel.account.loader;

import android.content.Context;

import com.evmerel.account.controller.QuestionController;
import com.evmerel.account.net.HttpCallback;
import com.evmerel.account.net.HttpClient;
import com.evmerel.account.net.RequestError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * Loads the list of security questions the server offers, for the question picker.
 */
public class QuestionLoader {
    /** The question list beside the v2 pwdque requests. */
    private static final String QUESTION_LIST_URL = "https://account.example/v2/main/pwdque/list";

    private final Context context;
    private final QuestionController.QuestionView view;

    /** Starts loading the questions at once; the answer goes to the view. */
    public QuestionLoader(Context context, QuestionController.QuestionView view) {
        this.context = context;
        this.view = view;
        requestQuestions();
    }

    /** Requests the questions again; a loading dialog shows until the answer comes. */
    public void requestQuestions() {
        view.showDialogByType(0);
        HttpClient.request(context, QUESTION_LIST_URL, new HashMap<String, String>(), new HttpCallback() {
            @Override
            public void onSuccess(Object result) {
                view.dismissDialog();
                try {
                    JSONObject jo = new JSONObject((String) result);
                    if (jo.getInt("stat") != 200) {
                        view.showToast(jo.optString("msg"));
                        return;
                    }
                    JSONArray questions = jo.optJSONArray("data");
                    view.onQuestionsLoaded(questions == null ? new JSONArray() : questions);
                } catch (JSONException e) {
                    view.showDialogByType(100);
                }
            }

            @Override
            public void onFailure(RequestError error) {
                view.dismissDialog();
                view.showDialogByType(100);
            }
        });
    }
}
