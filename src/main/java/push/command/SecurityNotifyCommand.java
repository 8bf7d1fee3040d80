/*
 * Abstract notify command that adds security content and a notify id to the state its base class
 * saves and restores. Each subclass passes its own id to the constructor.
 */
package push.command;

import push.BundleWrapper;

public abstract class SecurityNotifyCommand extends BaseNotifyCommand {
    public long notifyId;
    public String securityContent;

    public SecurityNotifyCommand(int id) {
        super(id);
    }

    @Override
    public void save(BundleWrapper bundle) {
        super.save(bundle);
        bundle.putString("OnVerifyCallBackCommand.EXTRA_SECURITY_CONTENT", this.securityContent);
        bundle.putLong("notify_id", this.notifyId);
    }

    @Override
    public void restore(BundleWrapper bundle) {
        super.restore(bundle);
        this.securityContent = bundle.getString("OnVerifyCallBackCommand.EXTRA_SECURITY_CONTENT");
        // The id is read straight from extras, giving -1 when extras are null or the key is
        // missing.
        this.notifyId = bundle.extras != null ? bundle.extras.getLong("notify_id", -1) : -1;
    }
}
