/*
 * TypeToken subclass that keeps the generic type List of FingerprintBean at runtime, so Gson can
 * build that list despite erasure.
 */
package fingerprint;

import com.evmerel.account.base.hardware.fingerprint.bean.FingerprintBean;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class FingerprintBeanListType extends TypeToken<List<FingerprintBean>> {
    public FingerprintBeanListType() {
    }
}
