/*
 * Captures the generic type DataRsp<StudentInfoBean> so Gson can deserialize the nested payload
 * type.
 */
package j5;

import com.evmerel.account.base.bean.DataRsp;
import com.evmerel.account.feature.info.bean.StudentInfoBean;
import com.google.gson.reflect.TypeToken;

class DataRspTypeToken extends TypeToken<DataRsp<StudentInfoBean>> {
}
