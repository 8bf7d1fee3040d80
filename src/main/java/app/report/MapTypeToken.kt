/*
 * Gson type token for reading JSON into a HashMap<String, String>.
 */
package app.report

import com.google.gson.reflect.TypeToken
import java.util.HashMap

class MapTypeToken : TypeToken<HashMap<String, String>>()
