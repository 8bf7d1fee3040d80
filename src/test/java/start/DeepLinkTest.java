/*
 * Checks that a view intent with the account scheme's FAQ link, sent to AccountSchemeActivity,
 * starts the FAQ page.
 */
package start;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.evmerel.account.shell.dp.AccountSchemeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Deep links: AccountSchemeActivity hands a link to the page its registries name. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest {

    @Test
    public void faqLinkOpensTheFaqPage() throws Exception {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("bbkaccount://account.evmerel.com/accountFaq"));
        Robolectric.buildActivity(AccountSchemeActivity.class, link).setup();
        // The started page is read from the application's shadow, which records the next activity
        // any context started.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The target is matched by the class name in the started intent's component.
        assertEquals("com.evmerel.account.feature.home.web.AccountFaqActivity", next.getComponent().getClassName());
    }
}
