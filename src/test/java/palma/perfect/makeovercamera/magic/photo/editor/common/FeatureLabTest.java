/*
 * Drives the feature-lab prompt and its lab editor under Robolectric and checks where each prompt
 * button leads. The first test carries the prompt's started intent into a real build of the lab
 * editor, so the editor is launched with the very intent the prompt produced. The second test
 * checks that declining finishes the prompt and starts nothing.
 */
package palma.perfect.makeovercamera.magic.photo.editor.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import palma.perfect.makeovercamera.magic.photo.editor.R;
import palma.perfect.makeovercamera.magic.photo.editor.featurelab.MakeupFeatureLabEditActivity;

@RunWith(RobolectricTestRunner.class)
public class FeatureLabTest {

    @Test
    public void tryOpensTheLabEditorWhichShowsTheLabFeatureUntilClosed() {
        MakeupFeatureLabActivity prompt = Robolectric.buildActivity(MakeupFeatureLabActivity.class).setup().get();
        prompt.findViewById(R.id.tvTry).performClick();
        // getNextStartedActivity removes the intent from the shadow's queue, so it is kept in a
        // local and reused to build the editor rather than fetched a second time.
        Intent next = shadowOf(prompt).getNextStartedActivity();
        assertEquals(MakeupFeatureLabEditActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(prompt.isFinishing());

        MakeupFeatureLabEditActivity lab = Robolectric.buildActivity(MakeupFeatureLabEditActivity.class, next).setup().get();
        // A fragment in the lab container shows the editor inflated its content during setup.
        assertNotNull(lab.getSupportFragmentManager().findFragmentById(R.id.fragment_featurelab));
        lab.findViewById(R.id.tv_featurelab_close).performClick();
        assertTrue(lab.isFinishing());
    }

    @Test
    public void notNowClosesThePromptWithoutOpeningTheLab() {
        MakeupFeatureLabActivity prompt = Robolectric.buildActivity(MakeupFeatureLabActivity.class).setup().get();
        prompt.findViewById(R.id.tvNotNow).performClick();
        assertTrue(prompt.isFinishing());
        // The prompt is freshly built, so its queue holds nothing from earlier; null here proves
        // the not-now click started no activity.
        assertEquals(null, shadowOf(prompt).getNextStartedActivity());
    }
}
