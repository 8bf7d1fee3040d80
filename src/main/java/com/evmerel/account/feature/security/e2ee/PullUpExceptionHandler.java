/*
 * Coroutine exception handler, registered under the standard handler key, that forwards any
 * uncaught failure from coroutines running with it in their context to the view model's
 * request-error handling.
 */
package com.evmerel.account.feature.security.e2ee;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineExceptionHandler;

/**
 * 唤端异常处理器
 */
public final class PullUpExceptionHandler extends AbstractCoroutineContextElement
    implements CoroutineExceptionHandler {
  public final E2eePullUpViewModel viewModel;

  public PullUpExceptionHandler(E2eePullUpViewModel viewModel) {
    super(CoroutineExceptionHandler.Key);
    this.viewModel = viewModel;
  }

  @Override
  public void handleException(CoroutineContext coroutineContext, Throwable throwable) {
    viewModel.handleRequestError(throwable);
  }
}
