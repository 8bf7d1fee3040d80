/*
 * Switches the device to the Android user that holds a child's space, reusing an existing user
 * when it can and creating one otherwise. The child account rows and auto-login rows in the local
 * database are kept in step through ChildAccountOperator. Each path ends by calling one of
 * onAlreadyCurrent, onLimitReached or onSwitched. Every switch path calls onSwitched before
 * switchUser.
 */
package com.evmerel.account.feature.family.presenter;

import android.graphics.Bitmap;
import android.os.UserManager;
import android.text.TextUtils;

import com.evmerel.account.base.bean.AutoLoginBean;
import com.evmerel.account.base.bean.ChildAccountBean;
import com.evmerel.account.base.data.db.childaccount.ChildAccountOperator;
import com.evmerel.account.base.helper.UserManagerHelper;
import com.evmerel.account.feature.family.bean.SwitchChildSpaceBean;
import com.vivo.ic.VLog;

import app.switchui.CommonUtils;

import java.lang.reflect.Method;
import java.util.Objects;

public final class SwitchChildSpaceUtil {

    /**
     * Callback results: onAlreadyCurrent when the target is the running user, onLimitReached when
     * a new user may not or could not be created, and onSwitched just before a switch.
     */
    public interface SwitchChildSpaceCallback {
        void onLimitReached();

        void onAlreadyCurrent();

        void onSwitched();
    }

    public static void switchChildSpace(String targetUserId, SwitchChildSpaceBean bean,
            Bitmap bitmap, SwitchChildSpaceCallback callback) {
        VLog.i("SwitchChildSpacePresenter", "swichChildSpace start");
        VLog.i("SwitchChildSpacePresenter", "spacid:" + targetUserId);
        VLog.i("SwitchChildSpacePresenter", "name:" + bean.getChildNickName());

        // The current user handle is turned into a string so it can be compared with targetUserId,
        // for example "10" against "10".
        String currentUserId = String.valueOf(UserManagerHelper
                .getInstance().getUserHandle());
        if (!TextUtils.isEmpty(currentUserId) && !TextUtils.isEmpty(targetUserId)) {
            // Matching ids end the call at once, before any database work.
            if (targetUserId.equals(currentUserId)) {
                callback.onAlreadyCurrent();
                return;
            }
        }
        final ChildAccountOperator operator = new ChildAccountOperator();
        // Any auto-login row for this child is dropped before the lookup; the branches below
        // insert a new one only when needed, so a child whose stored loginState is "1" is left
        // without one on the first two paths.
        operator.deleteAutoLoginInfo(bean.getChildOpenid());
        // Everything after this point runs in the query callback, which receives the stored row
        // for this openid or null.
        operator.queryChildAccountDataByChildOpenid(bean.getChildOpenid(), childAccountBean -> {
            CommonUtils.logByMode("SwitchChildSpacePresenter",
                    "queryChildAccountDataByChildOpenid childAccountBean is:" + childAccountBean);

            // Path one: the given user still exists. A non-numeric targetUserId makes parseInt
            // throw here.
            if (!TextUtils.isEmpty(targetUserId)
                    && UserManagerHelper.getInstance().isUserExist(Integer.parseInt(targetUserId))) {
                VLog.i("SwitchChildSpacePresenter", "空间存在");

                if (childAccountBean != null && !TextUtils.isEmpty(
                        childAccountBean.getChildOpenid())) {
                    VLog.i("SwitchChildSpacePresenter", "本地存在数据");

                    // A loginState other than "1", including an empty one, counts as never logged
                    // in, so auto-login data with the father's openid and token is recorded for
                    // the target user.
                    if (TextUtils.isEmpty(childAccountBean.getLoginState())
                            || !"1".equals(childAccountBean.getLoginState())) {
                        VLog.i("SwitchChildSpacePresenter", "孩子空间未登录过");

                        AutoLoginBean autoLoginBean = new AutoLoginBean();
                        autoLoginBean.setChildUserid(targetUserId);
                        autoLoginBean.setChildOpenid(childAccountBean.getChildOpenid());
                        autoLoginBean.setFatherOpenid(bean.getFatherOpenid());
                        autoLoginBean.setFatherVivotoken(bean.getFatherVivotoken());
                        operator.insertAutoLoginInfo(autoLoginBean);
                    }

                    // The stored row and the in-memory bean both now point at the target user id.
                    childAccountBean.setChildUserid(targetUserId);
                    operator.updateChildUserid(childAccountBean.getChildOpenid(),
                            String.valueOf(targetUserId),
                            new SwitchChildSpaceUpdateFirstListener());
                } else {
                    // With no usable local row, one is rebuilt from the bean's fields, along with
                    // a fresh auto-login row.
                    VLog.i("SwitchChildSpacePresenter", "本地数据被清空");

                    ChildAccountBean newChildBean = new ChildAccountBean();
                    newChildBean.setChildOpenid(bean.getChildOpenid());
                    newChildBean.setChildUserid(targetUserId);
                    newChildBean.setChildVivoid(bean.getChildVivoid());
                    newChildBean.setChildAvatar(bean.getChildAvatar());
                    newChildBean.setChildPhone(bean.getChildPhoneNum());
                    newChildBean.setChildEmail(bean.getChildEmail());
                    newChildBean.setChildNickName(bean.getChildNickName());
                    newChildBean.setAreaCode(bean.getAreaCode());
                    newChildBean.setAccount(bean.getAccount());
                    operator.insertChildAccountInfo(newChildBean);

                    AutoLoginBean autoLoginBean = new AutoLoginBean();
                    autoLoginBean.setChildUserid(targetUserId);
                    autoLoginBean.setChildOpenid(bean.getChildOpenid());
                    autoLoginBean.setFatherOpenid(bean.getFatherOpenid());
                    autoLoginBean.setFatherVivotoken(bean.getFatherVivotoken());
                    operator.insertAutoLoginInfo(autoLoginBean);
                }

                // The callback is told before switchUser is called.
                callback.onSwitched();
                UserManagerHelper.getInstance().switchUser(Integer.parseInt(targetUserId));
                return;
            }

            // Path two: the target is missing, but the stored row names another user id that still
            // exists; that user is switched to without updating the row.
            if (childAccountBean != null && !TextUtils.isEmpty(childAccountBean.getChildUserid())) {
                String newUserId = childAccountBean.getChildUserid();
                VLog.i("SwitchChildSpacePresenter", "childUserid is:" + newUserId);

                if (UserManagerHelper.getInstance().isUserExist(Integer.parseInt(newUserId))) {
                    if (TextUtils.isEmpty(childAccountBean.getLoginState())
                            || !"1".equals(childAccountBean.getLoginState())) {
                        VLog.i("SwitchChildSpacePresenter", "孩子空间未登录过");

                        AutoLoginBean autoLoginBean = new AutoLoginBean();
                        autoLoginBean.setChildUserid(newUserId);
                        autoLoginBean.setChildOpenid(childAccountBean.getChildOpenid());
                        autoLoginBean.setFatherOpenid(bean.getFatherOpenid());
                        autoLoginBean.setFatherVivotoken(bean.getFatherVivotoken());
                        operator.insertAutoLoginInfo(autoLoginBean);
                    }

                    callback.onSwitched();
                    UserManagerHelper.getInstance()
                            .switchUser(Integer.parseInt(newUserId));
                    return;
                }
            }

            // Path three: neither user exists, so a new one is created if the limit allows it.
            CommonUtils.logByMode("SwitchChildSpacePresenter", "创建空间");

            // Number of users other than the owner.
            UserManagerHelper countHelper = UserManagerHelper.getInstance();
            // Starts at 1 so that a failing getUserCount yields zero other users and creation goes
            // ahead.
            int userCount = 1;
            int otherUserCount;
            try {
                userCount = countHelper.userManager.getUserCount();
                otherUserCount = userCount - 1;
                CommonUtils.logByMode("UserManagerHelper", "getUserCount: " + otherUserCount);
            } catch (Exception e) {
                VLog.e("UserManagerHelper", "", e);
                otherUserCount = userCount - 1;
            }
            // The owner is not counted: a getUserCount of 4 gives 3 others and stops here, while 3
            // gives 2 and continues.
            if (otherUserCount >= 3) {
                callback.onLimitReached();
                return;
            }

            UserManagerHelper createHelper = UserManagerHelper.getInstance();
            String childNickName = bean.getChildNickName();
            UserManager createUserManager = createHelper.userManager;
            VLog.i("UserManagerHelper", "creatUser start");
            int childUserHandle = -1;
            try {
                // createUser is reached by reflection with the nickname and the flag value as
                // given; the returned object's public id field is read and parsed as the new user
                // handle.
                Object userInfo = createUserManager.getClass().getMethod("createUser", String.class, int.class)
                        .invoke(createUserManager, childNickName, 1073741824);
                Objects.requireNonNull(userInfo);
                childUserHandle = Integer.parseInt(String.valueOf(userInfo.getClass().getField("id").get(userInfo)));
                CommonUtils.logByMode("UserManagerHelper", "创建子账号id :" + childUserHandle);
            } catch (Exception e) {
                VLog.e("UserManagerHelper", "", e);
                callback.onLimitReached();
                return;
            }

            UserManagerHelper iconHelper = UserManagerHelper.getInstance();
            Object[] iconArgs = new Object[2];
            UserManager iconUserManager = iconHelper.userManager;
            VLog.i("UserManagerHelper", "setUserIcon start");
            try {
                // The icon is also set by reflection, but a failure here is only logged and the
                // switch goes on without it.
                Method setUserIcon = iconUserManager.getClass().getMethod("setUserIcon", int.class, Bitmap.class);
                iconArgs[0] = childUserHandle;
                iconArgs[1] = bitmap;
                setUserIcon.invoke(iconUserManager, iconArgs);
            } catch (Exception e) {
                VLog.e("UserManagerHelper", "", e);
            }

            // A stored row is pointed at the new user; otherwise a row is inserted from the bean's
            // fields.
            if (childAccountBean != null && !TextUtils.isEmpty(
                    childAccountBean.getChildOpenid())) {
                if (!TextUtils.isEmpty(childAccountBean.getChildOpenid())) {
                    CommonUtils.logByMode("SwitchChildSpacePresenter", "刷新空间id");

                    childAccountBean.setChildUserid(String.valueOf(childUserHandle));
                    operator.updateChildUserid(childAccountBean.getChildOpenid(),
                            String.valueOf(childUserHandle),
                            new SwitchChildSpaceUpdateSecondListener());
                }
            } else {
                ChildAccountBean newChildBean = new ChildAccountBean();
                newChildBean.setChildOpenid(bean.getChildOpenid());
                newChildBean.setChildUserid(String.valueOf(childUserHandle));
                newChildBean.setChildVivoid(bean.getChildVivoid());
                newChildBean.setChildAvatar(bean.getChildAvatar());
                newChildBean.setChildPhone(bean.getChildPhoneNum());
                newChildBean.setChildEmail(bean.getChildEmail());
                newChildBean.setChildNickName(bean.getChildNickName());
                newChildBean.setAreaCode(bean.getAreaCode());
                newChildBean.setAccount(bean.getAccount());
                operator.insertChildAccountInfo(newChildBean);
            }

            // Unlike the two paths above, this path always records auto-login data, whatever the
            // login state.
            AutoLoginBean autoLoginBean = new AutoLoginBean();
            autoLoginBean.setChildOpenid(bean.getChildOpenid());
            autoLoginBean.setChildUserid(String.valueOf(childUserHandle));
            autoLoginBean.setFatherOpenid(bean.getFatherOpenid());
            autoLoginBean.setFatherVivotoken(bean.getFatherVivotoken());
            operator.insertAutoLoginInfo(autoLoginBean);

            callback.onSwitched();
            UserManagerHelper.getInstance().switchUser(childUserHandle);
        });
    }
}
