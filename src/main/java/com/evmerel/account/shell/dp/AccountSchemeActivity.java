/*
 * Handles incoming account deep links by hand. It sends the /securityEventList path straight to
 * SecurityEventListActivity. Every other link is matched against the registries of a new
 * DeepLinkDelegateService. Path regex groups and query values are merged into a Bundle, and the
 * target is started either as a class or through a static factory method. Any failed result opens
 * LauncherActivity, and the activity always finishes itself.
 */
package com.evmerel.account.shell.dp;

import android.app.TaskStackBuilder;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.airbnb.deeplinkdispatch.BaseDeepLinkDelegate;
import com.airbnb.deeplinkdispatch.BaseRegistry;
import com.airbnb.deeplinkdispatch.DeepLinkEntry;
import com.airbnb.deeplinkdispatch.DeepLinkResult;
import com.airbnb.deeplinkdispatch.DeepLinkUri;
import com.evmerel.account.base.utils.ActivityUtils;
import com.evmerel.account.feature.family.ui.SecurityEventListActivity;
import com.evmerel.account.shell.main.LauncherActivity;
import com.vivo.ic.VLog;

import app.account.ui.BaseDialogActivity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;

public class AccountSchemeActivity extends BaseDialogActivity {
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // When no login package is set yet, the calling package is used.
        if (TextUtils.isEmpty(this.loginPkgName)) {
            this.loginPkgName = ActivityUtils.getCallingPackage(this);
        }
        if (getIntent() != null && getIntent().getData() != null) {
            try {
                Uri data = getIntent().getData();
                String path = data.getPath();
                // This path skips the registries, and the activity finishes whether or not the
                // start succeeded.
                if (TextUtils.equals(path, "/securityEventList")) {
                    try {
                        String organizeAccount = data.getQueryParameter("organize_account");
                        String organizeNickname = data.getQueryParameter("organize_nickname");
                        String highlightEventId = data.getQueryParameter("highlightEventId");
                        SecurityEventListActivity.start(this, organizeNickname, organizeAccount, false, null, highlightEventId);
                    } catch (Exception e) {
                        VLog.e("FamilySecurityEventListActivity", "start activity error", e);
                    }
                    finish();
                    return;
                }
            } catch (Exception e) {
                // Errors while reading the URI are only logged, and control falls through to the
                // registry dispatch.
                VLog.e("AccountSchemeActivity", "start singleTop activity error");
            }
        }
        // Each onCreate builds a new service, so the registries are created again every time.
        BaseDeepLinkDelegate deepLinkDelegate = new DeepLinkDelegateService().deepLinkDispatcher;
        Intent sourceIntent = getIntent();
        if (sourceIntent == null) {
            throw new NullPointerException("sourceIntent == null");
        }
        Uri uri = sourceIntent.getData();
        DeepLinkResult result;
        if (uri == null) {
            // A missing URI gives a failed result, which leads to the launcher below.
            result = BaseDeepLinkDelegate.createResultAndNotify(this, false, null, null, "No Uri in given activity's intent.");
        } else {
            String uriString = uri.toString();
            DeepLinkEntry entry = null;
            Iterator<? extends BaseRegistry> iterator = deepLinkDelegate.registries.iterator();
            // The first registry in list order whose parseUri returns an entry wins, and the later
            // ones are not asked.
            while (entry == null && iterator.hasNext()) {
                entry = iterator.next().parseUri(uriString);
            }
            if (entry == null) {
                result = BaseDeepLinkDelegate.createResultAndNotify(this, false, uri, null, "No registered entity to handle deep link: " + uri.toString());
            } else {
                String uriTemplate = entry.uriTemplate;
                DeepLinkUri deepLinkUri = DeepLinkUri.parse(uriString);
                Set<String> pathParameterNames = entry.parameters;
                Map<String, String> parameterMap = new HashMap<>(pathParameterNames.size());
                // path parameters are the regex groups, in the order of the entry's parameter names
                Matcher matcher = entry.regex.matcher(DeepLinkEntry.schemeHostAndPath(DeepLinkUri.parse(uriString)));
                if (matcher.matches()) {
                    int group = 1;
                    // Groups are numbered from 1 in the order the entry's parameter names iterate,
                    // so names {a, b} take group 1 and group 2; blank values are skipped.
                    for (String name : pathParameterNames) {
                        String value = matcher.group(group++);
                        if (value != null && !"".equals(value.trim())) {
                            parameterMap.put(name, value);
                        }
                    }
                }
                // query parameters are kept as alternating names and values
                List<String> namesAndValues = deepLinkUri.queryNamesAndValues;
                Set<String> queryNames;
                if (namesAndValues == null) {
                    queryNames = Collections.emptySet();
                } else {
                    // Names sit at the even indices, and LinkedHashSet drops repeats while keeping
                    // first-seen order: for a=1&b=2&a=3 the names are [a, b].
                    Set<String> names = new LinkedHashSet<>();
                    for (int i = 0; i < namesAndValues.size(); i += 2) {
                        names.add(namesAndValues.get(i));
                    }
                    queryNames = Collections.unmodifiableSet(names);
                }
                for (String name : queryNames) {
                    List<String> values;
                    if (namesAndValues == null) {
                        values = Collections.emptyList();
                    } else {
                        List<String> found = new ArrayList<>();
                        for (int i = 0; i < namesAndValues.size(); i += 2) {
                            if (name.equals(namesAndValues.get(i))) {
                                found.add(namesAndValues.get(i + 1));
                            }
                        }
                        values = Collections.unmodifiableList(found);
                    }
                    // Repeated values overwrite one another, so the last wins (a=3 in that
                    // example), and a query value replaces a path value of the same name after the
                    // warning.
                    for (String value : values) {
                        if (parameterMap.containsKey(name)) {
                            Log.w("DeepLinkDelegate", "Duplicate parameter name in path and query param: " + name);
                        }
                        parameterMap.put(name, value);
                    }
                }
                // Written last, this key replaces any path or query parameter named deep_link_uri.
                parameterMap.put("deep_link_uri", uri.toString());
                Bundle parameters;
                // The source extras are copied first, so a string parameter with the same key
                // replaces that extra.
                if (sourceIntent.getExtras() != null) {
                    parameters = new Bundle(sourceIntent.getExtras());
                } else {
                    parameters = new Bundle();
                }
                for (Map.Entry<String, String> parameter : parameterMap.entrySet()) {
                    parameters.putString(parameter.getKey(), parameter.getValue());
                }
                try {
                    Class<?> activityClass = entry.activityClass;
                    Intent newIntent;
                    // CLASS entries start activityClass directly; any other type calls a static
                    // method named entry.method, trying (Context) before (Context, Bundle).
                    if (entry.type == DeepLinkEntry.Type.CLASS) {
                        newIntent = new Intent(this, activityClass);
                    } else {
                        Method method;
                        try {
                            method = activityClass.getMethod(entry.method, Context.class);
                            if (method.getReturnType().equals(TaskStackBuilder.class)) {
                                method.invoke(activityClass, this);
                                // returning a task stack is not supported
                                throw new NullPointerException();
                            }
                            newIntent = (Intent) method.invoke(activityClass, this);
                        } catch (NoSuchMethodException e) {
                            method = activityClass.getMethod(entry.method, Context.class, Bundle.class);
                            if (method.getReturnType().equals(TaskStackBuilder.class)) {
                                method.invoke(activityClass, this, parameters);
                                // returning a task stack is not supported
                                throw new NullPointerException();
                            }
                            newIntent = (Intent) method.invoke(activityClass, this, parameters);
                        }
                    }
                    // The source action and data are used only where the target intent left them
                    // unset.
                    if (newIntent.getAction() == null) {
                        newIntent.setAction(sourceIntent.getAction());
                    }
                    if (newIntent.getData() == null) {
                        newIntent.setData(sourceIntent.getData());
                    }
                    // Parameters are added after any extras the factory put in, so they win on
                    // equal keys.
                    newIntent.putExtras(parameters);
                    newIntent.putExtra("is_deep_link_flag", true);
                    newIntent.putExtra("android.intent.extra.REFERRER", uri);
                    // When started for a result, the result is forwarded to the original caller;
                    // setFlags replaces any flags the factory set.
                    if (getCallingActivity() != null) {
                        newIntent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                    }
                    startActivity(newIntent);
                    result = BaseDeepLinkDelegate.createResultAndNotify(this, true, uri, uriTemplate, null);
                } catch (NoSuchMethodException e) {
                    // The lookup for the (Context, Bundle) method can throw here when neither
                    // signature exists.
                    result = BaseDeepLinkDelegate.createResultAndNotify(this, false, uri, uriTemplate, "Deep link to non-existent method: null");
                } catch (IllegalAccessException | InvocationTargetException e) {
                    result = BaseDeepLinkDelegate.createResultAndNotify(this, false, uri, uriTemplate, "Could not deep link to method: null");
                }
            }
        }
        // Any failed match or launch opens the launcher, and the activity then finishes in every
        // case.
        if (!result.isSuccessful) {
            VLog.e("AccountSchemeActivity", "deeplink result failed! turn to Launcher.");
            startActivity(new Intent(this, LauncherActivity.class));
        }
        finish();
    }
}
