package com.evmerel.account.controller;

import org.json.JSONArray;

/**
 * Choosing a security question in the older screens: the screen's side.
 */
public interface QuestionController {

    /** The screen the question loader reports to. */
    interface QuestionView {
        /** Shows the message as a toast. */
        void showToast(String message);

        /** Shows dialog type: 0 loading, 100 network error. */
        void showDialogByType(int dialogId);

        /** Closes the loading dialog. */
        void dismissDialog();

        /** Hands over the server's questions: objects with "question". */
        void onQuestionsLoaded(JSONArray questions);
    }
}
