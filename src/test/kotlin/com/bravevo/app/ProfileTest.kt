/*
 * Robolectric tests of the profile screen and of logging out from the reports drawer. Each test
 * writes session values to the prefs and launches an activity. It then calls Host.settle and reads
 * views, prefs, toasts or the backend's list of ended sessions. The backend's grantPlan and stop
 * change what later requests get, so the order of prefs writes, launches and backend calls within
 * a test is part of what it checks.
 */
package com.bravevo.app

import android.content.Intent
import android.view.View
import com.bravevo.run.Host
import com.google.android.material.navigation.NavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowToast

class ProfileTest : AppTest() {

    /**
     * Used where the test needs only the created screen, not a controller to pause and resume.
     */
    private fun profile() = Host.launch(Intent(app, ProfileActivity::class.java)) as ProfileActivity

    @Test
    fun profileShowsTheStoredFieldsAndRefreshesSubscriptionAndVerificationOnCreateAndResume() {
        // is_verified is stored as true, so the false read later can only come from the profile
        // refresh. The empty secondary phone is expected to show as N/A.
        prefs.edit().putString("company_name", "Rao Traders").putString("emp_sec_phone", "").putBoolean("is_verified", true).commit()
        val controller = Robolectric.buildActivity(ProfileActivity::class.java).setup()
        Host.settle()
        val screen = controller.get()

        assertEquals(listOf("Rao Traders", ADMIN, "Primary Phone: +91 98450 12345", "Secondary Phone: N/A",
            "Profile Created: 30-12-2025\nPurchased Date: 05-01-2026", "Expiry Date: N/A", "Duration: N/A", "✗ Not Verified"),
            listOf(R.id.tvProfileName, R.id.tvProfileEmail, R.id.tvProfilePhone, R.id.tvProfileSecPhone, R.id.tvPackPurchased,
                R.id.tvPackExpiry, R.id.tvPackDuration, R.id.tvVerificationStatus).map { screen.text(it) })
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.tvVerifyNow).visibility)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.tvProfileEmpName).visibility)
        // The server's answer replaces the stored flag, and its null expiry_date is stored as N/A.
        assertFalse(prefs.getBoolean("is_verified", true))
        assertEquals("N/A", prefs.getString("pack_expiry", null))

        // Duration read N/A before the grant. Granting a plan and then pausing and resuming shows
        // that the refresh also runs on resume, with the yyyy-MM-dd expiry shown as dd-MM-yyyy.
        backend.grantPlan(ADMIN, "2099-12-31")
        controller.pause().resume()
        Host.settle()
        assertEquals("Duration: Valid until 31-12-2099", screen.text(R.id.tvPackDuration))
    }

    @Test
    fun anEmployeeSeesEmployeeFieldsAndTheServersVerification() {
        prefs.edit().putString("emp_email", EMPLOYEE).putString("login_role", "employee").putString("emp_name", "Vikram")
            .putString("emp_dept", "Sales").putString("emp_code", "RT-014").commit()
        val screen = profile()

        assertEquals(listOf("Employee Name: Vikram", "Department: Sales", "Employee ID: RT-014", "✓ Verified"),
            listOf(R.id.tvProfileEmpName, R.id.tvProfileDept, R.id.tvProfileCode, R.id.tvVerificationStatus).map { screen.text(it) })
        // Employees get no subscription block and no Verify Now link.
        assertEquals(View.GONE, screen.findViewById<View>(R.id.layoutPackInfo).visibility)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.tvVerifyNow).visibility)
        assertTrue(prefs.getBoolean("is_verified", false))
    }

    @Test
    fun withTheServerUnreachableTheStoredStateIsShown() {
        // With the server stopped, the stored values stand: the expiry appears exactly as stored,
        // not reformatted, and the verified flag is kept.
        backend.stop()
        prefs.edit().putString("pack_expiry", "2099-01-31").putBoolean("is_verified", true).commit()
        val screen = profile()

        assertEquals("Expiry Date: 2099-01-31", screen.text(R.id.tvPackExpiry))
        assertEquals("✓ Verified", screen.text(R.id.tvVerificationStatus))
    }

    @Test
    fun verifyNowSendsTheEmailOrTurnsAnAlreadyVerifiedAccountVerified() {
        val screen = profile()
        screen.findViewById<View>(R.id.tvVerifyNow).performClick()
        Host.settle()
        assertEquals("Verification email sent to $ADMIN", ShadowToast.getTextOfLatestToast())

        prefs.edit().putString("emp_email", EMPLOYEE).putString("login_role", "employee").commit()
        val employee = profile()
        // The flag is cleared after launch, so the true value read afterwards comes from handling
        // the click's already-verified answer.
        prefs.edit().putBoolean("is_verified", false).commit()
        employee.findViewById<View>(R.id.tvVerifyNow).performClick()
        Host.settle()
        assertEquals("Email is already verified", ShadowToast.getTextOfLatestToast())
        assertTrue(prefs.getBoolean("is_verified", false))
        assertEquals("✓ Verified", employee.text(R.id.tvVerificationStatus))
    }

    @Test
    fun logoutEndsTheSessionClearsItAndClosesTheAppEvenWhenTheServerFails() {
        val logs = open("LOGS")
        // The backend records the token it received, the stored email is removed and the activity
        // finishes.
        logs.findViewById<NavigationView>(R.id.nav_view_reports).menu.performIdentifierAction(R.id.nav_logout, 0)
        Host.settle()
        assertEquals(listOf("tok-asha-7f3c"), backend.loggedOut)
        assertNull(prefs.getString("emp_email", null))
        assertTrue(logs.isFinishing)

        // The first logout cleared the session, so the token and email are stored again. With the
        // server stopped, logout must still clear the session and finish.
        backend.stop()
        prefs.edit().putString("jwt_token", "tok-asha-7f3c").putString("emp_email", ADMIN).commit()
        val again = open("LOGS")
        again.findViewById<NavigationView>(R.id.nav_view_reports).menu.performIdentifierAction(R.id.nav_logout, 0)
        Host.settle()
        assertNull(prefs.getString("emp_email", null))
        assertTrue(again.isFinishing)
    }
}
