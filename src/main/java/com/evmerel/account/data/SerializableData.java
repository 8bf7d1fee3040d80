package com.evmerel.account.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Carries form data between the older appeal screens as one Serializable intent extra.
 */
public class SerializableData implements Serializable {
    private static final long serialVersionUID = 1L;

    /** One form's fields, keyed by field name. */
    public HashMap<String, Object> dataMap;

    /** A list of forms, such as the recharge records. */
    public ArrayList<HashMap<String, Object>> dataList;

    /** The security questions already bound, keyed by question id. */
    public HashMap<String, String> questions;
}
