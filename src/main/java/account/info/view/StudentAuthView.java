/*
 * View contract that receives the student authentication config to show.
 */
package account.info.view;

import app.account.view.AccountView;

import com.evmerel.account.base.bean.StudentAuthConfigBean;

public interface StudentAuthView extends AccountView {
    void showStudentAuthConfig(StudentAuthConfigBean bean);
}
