/*
 * Finds this activity's NavController for a view id through Navigation.
 */
package androidx.navigation

import android.app.Activity

public fun Activity.findNavController(viewId: Int): NavController {
    return Navigation.findNavController(this, viewId)
}
