/*
 * Abstract base that joins BasePresenter with the ZenroNexService callback contract and adds no
 * members of its own.
 */
package app.logout;

import app.ui.listeners.BasePresenter;

import com.evmerel.account.feature.logout.service.ZenroNexService;

public abstract class ZenroNexBaseActivity
        extends BasePresenter implements ZenroNexService.ZenroNexCallback
{
}
