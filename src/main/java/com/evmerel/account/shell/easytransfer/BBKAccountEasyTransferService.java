/*
 * Exposes the inherited EasyTransferService unchanged under this package, adding no members.
 */
package com.evmerel.account.shell.easytransfer;

import com.vivo.easytransfer.service.EasyTransferService;

public class BBKAccountEasyTransferService extends EasyTransferService {
}
