/*
 * Checks the app's generated tables against the runtime. Every ID in each nested R class must
 * resolve to the type/name of its own field. The permissions the package declares must equal
 * exactly the values in Manifest.permission.
 */
package com.valdano.dimensionhop

import android.content.pm.PackageManager
import com.valdano.dimensionhop.resources.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppResourcesTest {
    private val application = RuntimeEnvironment.getApplication()

    @Test
    fun everyIdResolvesToTheResourceOfItsName() {
        for (type in R::class.java.declaredClasses) for (field in type.declaredFields) {
            // The fields are static, so getInt reads them with a null receiver.
            val id = field.getInt(null)
            // getResourceName returns package:type/name, so only the part after the colon is
            // compared.
            assertEquals("${type.simpleName}/${field.name}", application.resources.getResourceName(id).substringAfter(':'))
        }
    }

    @Test
    fun declaresThePermissionsItNames() {
        val declared = application.packageManager
            .getPackageInfo(application.packageName, PackageManager.GET_PERMISSIONS).permissions!!.map { it.name }
        // Compared as sets, so order and duplicates are ignored, but a missing or extra permission
        // fails.
        assertEquals(Manifest.permission::class.java.fields.map { it.get(null) }.toSet(), declared.toSet())
    }
}
