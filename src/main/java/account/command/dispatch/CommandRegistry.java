/*
 * Maps each command name a client can send to the presenter class that handles it. A static
 * initializer fills the table, and the JVM runs it once before the class is first used, so any
 * later reader sees all 22 entries. Keys match exactly, case included, and HashMap.get returns
 * null for an unknown name. A second put with an existing key would replace the earlier class, so
 * each name must stay unique.
 */
package account.command.dispatch;

import com.evmerel.account.feature.server.command.presenter.ChildAutoLoginPresenter;
import com.evmerel.account.feature.server.command.presenter.AccountPasswordVerifyCommandPresenter;
import com.evmerel.account.feature.server.command.presenter.AvatarNicknameStatusPresenter;
import com.evmerel.account.feature.server.command.presenter.BindEarPresenter;
import com.evmerel.account.feature.server.command.presenter.ChildAccountInfoPresenter;
import com.evmerel.account.feature.server.command.presenter.DynamicAvatarStatusPresenter;
import com.evmerel.account.feature.server.command.presenter.EventReportPresenter;
import com.evmerel.account.feature.server.command.presenter.FaceVerifyPreCheckCommandPresenter;
import com.evmerel.account.feature.server.command.presenter.FamilyGroupPresenter;
import com.evmerel.account.feature.server.command.presenter.GenerateSubtokenPresenter;
import com.evmerel.account.feature.server.command.presenter.GetUserInfoCommandPresenter;
import com.evmerel.account.feature.server.command.presenter.LoginStatusPresenter;
import com.evmerel.account.feature.server.command.presenter.NickNameTypePresenter;
import com.evmerel.account.feature.server.command.presenter.OpenTokenPresenter;
import com.evmerel.account.feature.server.command.presenter.QueryBindEarStatePresenter;
import com.evmerel.account.feature.server.command.presenter.QueryScheduleInfoPresenter;
import com.evmerel.account.feature.server.command.presenter.QuickLoginInfoPresenter;
import com.evmerel.account.feature.server.command.presenter.SecurityEventPresenter;
import com.evmerel.account.feature.server.command.presenter.UnBindEarPresenter;
import com.evmerel.account.feature.server.command.presenter.UpdateChildBirthByParentPresenter;
import com.evmerel.account.feature.server.command.presenter.UpdateUserInfoCommandPresenter;
import com.evmerel.account.feature.server.command.presenter.ValidateTokenCommandPresenter;

import java.util.HashMap;

/**
 * Only holds the static table; it has no instance state.
 */
public final class CommandRegistry {

    // command name -> presenter class handling it
    public static final HashMap<String, Class> COMMAND_CLASSES = new HashMap<>();

    static {
        // OpenTokenPresenter is the one class that CommandTask.shouldCheckPackage exempts from the
        // calling-package whitelist, so this command runs without that check.
        COMMAND_CLASSES.put("getOpenToken", OpenTokenPresenter.class);
        COMMAND_CLASSES.put("isAccountLogin", LoginStatusPresenter.class);
        COMMAND_CLASSES.put("getNickNameRealName", NickNameTypePresenter.class);
        // The command string and the presenter name need not match; callers send only the string
        // key.
        COMMAND_CLASSES.put("accountAutoLogin", ChildAutoLoginPresenter.class);
        COMMAND_CLASSES.put("childAccountInfo", ChildAccountInfoPresenter.class);
        COMMAND_CLASSES.put("accountPasswordVerify", AccountPasswordVerifyCommandPresenter.class);
        COMMAND_CLASSES.put("getUserInfo", GetUserInfoCommandPresenter.class);
        COMMAND_CLASSES.put("updateUserInfo", UpdateUserInfoCommandPresenter.class);
        COMMAND_CLASSES.put("reporterHelper", EventReportPresenter.class);
        COMMAND_CLASSES.put("validateToken", ValidateTokenCommandPresenter.class);
        COMMAND_CLASSES.put("getFamilyGroupRealTime", FamilyGroupPresenter.class);
        COMMAND_CLASSES.put("securityEvent", SecurityEventPresenter.class);
        COMMAND_CLASSES.put("faceVerifyPreCheck", FaceVerifyPreCheckCommandPresenter.class);
        COMMAND_CLASSES.put("avatarAndNickNameUsage", AvatarNicknameStatusPresenter.class);
        COMMAND_CLASSES.put("updateChildBirthByParent", UpdateChildBirthByParentPresenter.class);
        COMMAND_CLASSES.put("getDynAvatarSupport", DynamicAvatarStatusPresenter.class);
        // Unlike the others, these three keys start with a capital letter, so a caller must send
        // BindEar, UnBindEar or QueryBindEarState exactly as written here.
        COMMAND_CLASSES.put("BindEar", BindEarPresenter.class);
        COMMAND_CLASSES.put("UnBindEar", UnBindEarPresenter.class);
        COMMAND_CLASSES.put("QueryBindEarState", QueryBindEarStatePresenter.class);
        COMMAND_CLASSES.put("getQuickOneKeyLoginInfo", QuickLoginInfoPresenter.class);
        COMMAND_CLASSES.put("queryScheduleInfo", QueryScheduleInfoPresenter.class);
        // A new command needs both an entry here and a presenter class; Class is stored raw, so
        // nothing checks the type at put time.
        COMMAND_CLASSES.put("generateSubtoken", GenerateSubtokenPresenter.class);
    }

}
