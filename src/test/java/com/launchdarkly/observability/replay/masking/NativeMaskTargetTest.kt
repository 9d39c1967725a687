/*
 * Runs NativeMaskTarget against real Android views under Robolectric to check how it judges a view
 * sensitive and how it builds a mask. The first test lays out a password field in a live activity,
 * so the mask gets real window coordinates, then grows it with inflate. The second test covers the
 * mask tag, keyword matching on text, hint and content description, and a plain text view yielding
 * no mask.
 */
package com.launchdarkly.observability.replay.masking

import android.app.Activity
import android.graphics.RectF
import android.os.Looper
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import com.launchdarkly.observability.R
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NativeMaskTargetTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * The keywords are lowercase while the views below use SSN and Password, so matching ignores
     * case.
     */
    private val keywords = listOf("password", "ssn")

    @Test
    fun masksAPasswordFieldAndInflatesTheMask() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val root = FrameLayout(activity)
        val field = EditText(activity).apply {
            id = 42
            transformationMethod = PasswordTransformationMethod.getInstance()
        }
        root.addView(field, FrameLayout.LayoutParams(100, 50).apply { leftMargin = 10; topMargin = 20 })
        activity.setContentView(root)
        // Idling the main looper runs the pending layout, so the field has its size and position
        // before they are read.
        shadowOf(Looper.getMainLooper()).idle()
        val rootLocation = IntArray(2).also { root.getLocationInWindow(it) }
        val (x, y) = rootLocation.map { it.toFloat() }
        val target = NativeMaskTarget(field)

        assertTrue(target.isSensitive(keywords))
        assertTrue(target.isTextInput())
        // The rect stays in window coordinates, while the points are taken relative to the root.
        val mask = target.mask(MaskContext(rootX = x, rootY = y))!!
        // The field is 100 by 50 at margins 10 and 20, so its rect runs from the root offset plus
        // (10, 20) to plus (110, 70).
        assertEquals(RectF(x + 10, y + 20, x + 110, y + 70), mask.rect)
        assertEquals(42, mask.viewId)
        assertArrayEquals(floatArrayOf(10f, 20f, 110f, 20f, 110f, 70f, 10f, 70f), mask.points, 0.001f)

        // Each side moves out by 2 horizontally and 3 vertically: left 10→8, top 20→17, right
        // 110→112, bottom 70→73, in the rect and the points alike.
        mask.inflate(2f, 3f)

        assertEquals(RectF(x + 8, y + 17, x + 112, y + 73), mask.rect)
        assertArrayEquals(floatArrayOf(8f, 17f, 112f, 17f, 112f, 73f, 8f, 73f), mask.points, 0.001f)
    }

    @Test
    fun readsTagsKeywordsAndSize() {
        fun tagged(tag: Any?) = NativeMaskTarget(View(context).apply { setTag(R.id.ld_mask_tag, tag) })
        // A true tag means mask, false means unmask, and no tag means neither.
        assertTrue(tagged(true).hasLDMask())
        assertFalse(tagged(true).hasLDUnmask())
        assertTrue(tagged(false).hasLDUnmask())
        assertFalse(tagged(false).hasLDMask())
        assertFalse(tagged(null).hasLDMask() || tagged(null).hasLDUnmask())

        assertTrue(NativeMaskTarget(TextView(context).apply { text = "Your SSN" }).isSensitive(keywords))
        assertTrue(NativeMaskTarget(TextView(context).apply { hint = "Password" }).isSensitive(keywords))
        assertTrue(NativeMaskTarget(View(context).apply { contentDescription = "ssn field" }).isSensitive(keywords))
        val plain = NativeMaskTarget(TextView(context).apply { text = "Hello"; hint = "Name" })
        assertFalse(plain.isSensitive(keywords))
        assertTrue(plain.isText())
        assertFalse(plain.isTextInput())

        // Neither a keyword nor password input, so mask gives null.
        assertNull(plain.mask(MaskContext(0f, 0f)))
    }
}
