/*
 * Supplies a fresh BindWeChatTask on every invoke call, acting as a no-argument Kotlin function.
 */
package com.evmerel.account.feature.security.ui;

import com.evmerel.account.feature.security.task.BindWeChatTask;

import kotlin.jvm.functions.Function0;

public final class BindWeChatTaskFactory implements Function0 {

	@Override
	public final Object invoke() {
		return new BindWeChatTask();
	}
}
