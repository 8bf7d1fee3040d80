/*
 * Records each template added to this fragment together with the container it was shown in. When
 * the fragment is destroyed, it asks TemplateManager to release every template that is still alive
 * and whose web view is still attached to that container. Templates are held only weakly, so ones
 * that have already been collected are skipped.
 */
package app.media;

import android.app.Fragment;
import android.view.ViewGroup;

import com.vivo.avatar.core.AvatarConfiguration;
import com.vivo.avatar.core.template.AvatarTemplate;
import com.vivo.avatar.core.template.TemplateManager;

import datamatrix.VerifyHelper;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

public class TemplateFragment extends Fragment {
    /**
     * Each addTemplate call overwrites this field, so only the last container passed in is
     * compared in onDestroy.
     */
    public ViewGroup container;
    /**
     * Entries are never removed, and ones that were collected stay in the list as cleared
     * references.
     */
    public final ArrayList<WeakReference<AvatarTemplate>> templates = new ArrayList<>();

    public final void addTemplate(ViewGroup container, AvatarTemplate avatarTemplate) {
        this.container = container;
        this.templates.add(new WeakReference<>(avatarTemplate));
        // With full logging on, the message also includes the template type.
        if (AvatarConfiguration.Holder.INSTANCE.isShowAllLog()) {
            VerifyHelper.logDebug("AvatarTemplateDependentFragment", "template " + avatarTemplate.hashCode() + " add in fragment " + this + " url: " + avatarTemplate.templateType);
            return;
        }
        VerifyHelper.logDebug("AvatarTemplateDependentFragment", "template " + avatarTemplate.hashCode() + " add in fragment " + this);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        VerifyHelper.logDebug("AvatarTemplateDependentFragment", this + "onDestroy");
        Iterator<WeakReference<AvatarTemplate>> iterator = this.templates.iterator();
        while (iterator.hasNext()) {
            Reference<AvatarTemplate> reference = iterator.next();
            if (reference != null) {
                AvatarTemplate avatarTemplate = reference.get();
                if (avatarTemplate == null) {
                    continue;
                }
                // A template whose web view was moved to another parent, or detached, is not
                // released here.
                ViewGroup container = this.container;
                if (container != null) {
                    TemplateManager.getInstance();
                    // Release templates whose view is still attached to this fragment's container
                    if (container == (ViewGroup) avatarTemplate.webView.getParent()) {
                        TemplateManager templateManager = TemplateManager.getInstance();
                        String reason = "dependent fragment destory " + this;
                        templateManager.release(reason, avatarTemplate);
                    }
                }
            }
        }
    }
}
