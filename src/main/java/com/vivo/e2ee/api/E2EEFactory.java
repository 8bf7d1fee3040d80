/*
 * Turns request objects into Bundles keyed by field name, and turns reply Bundles back into result
 * objects. RequestBundler has one method per request kind; for requests built on BaseRequest it
 * first copies the shared token, package name, key hash and extra bundle through putBaseFields,
 * then adds that call's own keys. ResultFactory only wraps the matching IE2EEResults constructor,
 * which does all the parsing. Neither class holds state, and each factory call returns a new
 * instance.
 */
package com.vivo.e2ee.api;

import android.os.Bundle;
import android.os.Parcelable;

public abstract class E2EEFactory {

    public static RequestBundler requestBundler() {
        return new RequestBundler();
    }

    public static ResultFactory resultFactory() {
        return new ResultFactory();
    }

    public static class RequestBundler {
        /**
         * Does nothing when either argument is null. The three string keys are always written,
         * even with null values, while the extra bundle key is written only when one is set.
         */
        public final void putBaseFields(IE2EERequests.BaseRequest request, Bundle bundle) {
            if (request == null || bundle == null) {
                return;
            }
            bundle.putString("bizeToken", request.getBizToken());
            bundle.putString("packageName", request.getPackageName());
            bundle.putString("pubKeyHash", request.getPubKeyHash());
            if (request.getExtraBundle() != null) {
                bundle.putBundle("extraBundle", request.getExtraBundle());
            }
        }

        /**
         * Returns null for a null request. No isValidate check runs here, so a request with null
         * data still yields a bundle.
         */
        public Bundle toEncryptBundle(IE2EERequests.EncryptRequest request) {
            if (request == null) {
                return null;
            }
            Bundle bundle = new Bundle();
            putBaseFields(request, bundle);
            bundle.putByteArray("data", request.getDatas());
            bundle.putInt("DEKType", request.getDEKType());
            return bundle;
        }

        public Bundle toDecryptBundle(IE2EERequests.DecryptRequest request) {
            if (request == null) {
                return null;
            }
            Bundle bundle = new Bundle();
            try {
                putBaseFields(request, bundle);
                bundle.putString("cipher", request.getCipher());
                // decryptType starts at -1 and the subclass checks below overwrite it.
                // FindDecryptRequest extends ECIESDecryptRequest, so a find request passes both
                // tests: its ECIES keys are written, decryptType goes to 1 and then 0, and forfind
                // is set. A plain ECIES request ends at 1, and a plain DecryptRequest stays at -1.
                bundle.putInt("decryptType", -1);
                if (request instanceof IE2EERequests.ECIESDecryptRequest) {
                    IE2EERequests.ECIESDecryptRequest eciesRequest = (IE2EERequests.ECIESDecryptRequest) request;
                    bundle.putString("DEKKeyId", eciesRequest.getDEKKeyId());
                    bundle.putByteArray("pk", eciesRequest.getPk());
                    bundle.putByteArray("data", eciesRequest.getData());
                    bundle.putString("secureBaseId", eciesRequest.getSecureBaseId());
                    bundle.putInt("decryptType", 1);
                }
                if (request instanceof IE2EERequests.FindDecryptRequest) {
                    bundle.putString("E2EEId", ((IE2EERequests.FindDecryptRequest) request).getE2EEId());
                    bundle.putInt("decryptType", 0);
                    bundle.putBoolean("forfind", true);
                }
            } catch (Exception e) {

            }
            return bundle;
        }

        public Bundle toUpdateSecurityCodeBundle(IE2EERequests.UpdateSecurityCodeRequest request) {
            if (request == null) {
                return null;
            }
            // This request type does not extend BaseRequest, so no base fields go in; only the
            // credential, its type and the gate handle, plus the extra bundle when present.
            Bundle bundle = new Bundle();

            bundle.putParcelable("pinHash", (Parcelable) request.getPINHash());
            bundle.putInt("pinType", request.getPINType());
            bundle.putLong("gateHandle", request.getGateHandle());

            if (request.getExtraBundle() != null) {
                bundle.putBundle("extraBundle", request.getExtraBundle());
            }
            return bundle;
        }

        public Bundle toEnableE2EEBundle(IE2EERequests.EnableE2EERequest request) {
            if (request == null) {
                return null;
            }
            Bundle bundle = new Bundle();
            try {
                // The enable call needs only the base fields. An exception while copying them is
                // swallowed and the partly filled bundle is returned.
                putBaseFields(request, bundle);
            } catch (Exception e) {

            }
            return bundle;
        }

        public Bundle toNotifyAccountExitBundle(IE2EERequests.NotifyAccountExitRequest request) {
            if (request == null) {
                return null;
            }
            Bundle bundle = new Bundle();

            // This request is not a BaseRequest, so its token is written here directly rather than
            // through putBaseFields.
            bundle.putString("bizToken", request.getBizToken());

            if (request.getExtraBundle() != null) {
                bundle.putBundle("extraBundle", request.getExtraBundle());
            }

            return bundle;
        }

        public Bundle toQueryE2EEEnableBundle(IE2EERequests.QueryE2EEEnableRequest request) {
            if (request == null) {
                return null;
            }
            // With no extra bundle set, an empty Bundle is returned rather than null.
            Bundle bundle = new Bundle();
            if (request.getExtraBundle() != null) {
                bundle.putBundle("extraBundle", request.getExtraBundle());
            }
            return bundle;

        }

        public Bundle toExportPkBundle(IE2EERequests.ExportPkRequest request) {
            if (request == null) {
                return null;
            }
            Bundle bundle = new Bundle();
            putBaseFields(request, bundle);
            bundle.putInt("DEKType", request.getDEKType());
            return bundle;
        }
    }


    /**
     * Parsing happens inside each result's Bundle constructor. A null bundle still yields a
     * result, with code -1.
     */
    public static class ResultFactory {
        public IE2EEResults.EncryptResult createEncryptResult(Bundle bundle) {
            return new IE2EEResults.EncryptResult(bundle);
        }

        public IE2EEResults.DecryptResult createDecryptResult(Bundle bundle) {
            return new IE2EEResults.DecryptResult(bundle);
        }

        public IE2EEResults.BaseResult createBaseResult(Bundle bundle) {
            return new IE2EEResults.BaseResult(bundle);
        }

        public IE2EEResults.EnableE2EEResult createEnableE2EEResult(Bundle bundle) {
            return new IE2EEResults.EnableE2EEResult(bundle);
        }

        public IE2EEResults.ExportPkResult createExportPkResult(Bundle bundle) {
            return new IE2EEResults.ExportPkResult(bundle);
        }

        public IE2EEResults.QueryEnableE2EEResult createQueryEnableE2EEResult(Bundle bundle) {
            return new IE2EEResults.QueryEnableE2EEResult(bundle);
        }

    }

}
