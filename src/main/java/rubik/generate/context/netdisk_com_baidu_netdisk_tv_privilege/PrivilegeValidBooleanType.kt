/*
 * Gson TypeToken capturing Boolean, used to type the valid route result.
 */
package rubik.generate.context.netdisk_com_baidu_netdisk_tv_privilege

import com.google.gson.reflect.TypeToken

class PrivilegeValidBooleanType : TypeToken<kotlin.Boolean>()
