/*
 * Declares a service that takes all its behaviour from EasyTransferService and adds none.
 */
package com.evmerel.account.easytransfer;

import com.vivo.easytransfer.service.EasyTransferService;

public class BBKAccountEasyTransferService extends EasyTransferService {
}
