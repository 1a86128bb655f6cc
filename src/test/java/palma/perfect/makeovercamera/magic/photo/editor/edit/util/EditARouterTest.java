/*
 * Drives EditARouter with a recording FragmentFetcher in place of the editor. Each fragment the
 * router opens is captured, together with its show and animation flags, at the same index of three
 * lists. The fetcher is set before each test and removed after it, because getInstance returns one
 * router shared by all tests.
 */
package palma.perfect.makeovercamera.magic.photo.editor.edit.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.CutFragment;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.ToolsFragment;
import palma.perfect.makeovercamera.magic.photo.editor.edit.view.fragment.base.BaseEditFragment;

/**
 * The editor's route: a path opens one tool per segment, each at its level, and the URL they keep
 * (saved for a restore) is the bare path; subsLast opens only the deepest.
 */
@RunWith(RobolectricTestRunner.class)
public class EditARouterTest {

    private final List<BaseEditFragment> mOpened = new ArrayList<>();
    private final List<Boolean> mShown = new ArrayList<>();
    private final List<Boolean> mAnimated = new ArrayList<>();
    /**
     * Each call appends to all three lists, so index i in each list describes the same opening.
     */
    private final EditARouter.FragmentFetcher mFetcher = (fragment, show, anim) -> {
        mOpened.add(fragment);
        mShown.add(show);
        mAnimated.add(anim);
    };

    @Before
    public void listen() {
        EditARouter.getInstance().setFetcher(mFetcher);
    }

    @After
    public void stopListening() {
        EditARouter.getInstance().removeFetcher(mFetcher);
    }

    @Test
    public void aTwoLevelPathOpensBothToolsAndShowsTheDeepest() {
        // Two segments give two openings. ToolsFragment opens at L1 and hidden, and CutFragment
        // opens at L2, shown and animated because setNeedImg2OriAnim(true) was called.
        EditARouter.getInstance().buildRouter("/ToolsFragment/CutFragment").setNeedImg2OriAnim(true).navigate();

        assertEquals(2, mOpened.size());
        assertEquals(ToolsFragment.class, mOpened.get(0).getClass());
        assertEquals(EditARouter.ARouterLevel.ARouter_L1, mOpened.get(0).aRouterLevel);
        assertFalse(mShown.get(0));
        assertEquals(CutFragment.class, mOpened.get(1).getClass());
        assertEquals(EditARouter.ARouterLevel.ARouter_L2, mOpened.get(1).aRouterLevel);
        assertTrue(mShown.get(1));
        assertTrue(mAnimated.get(1));
        // The deepest fragment keeps the full route string, a fixed prefix followed by the path
        // given to buildRouter.
        assertEquals("Airbrush://EditActivity/ToolsFragment/CutFragment", mOpened.get(1).editARouterUrl);
    }

    @Test
    public void subsLastOpensOnlyTheDeepestToolAtTheFirstLevel() {
        // setSubsLast(true) skips ToolsFragment, so there is one opening: CutFragment at L1,
        // shown. Animation is off because the flag was set to false.
        EditARouter.getInstance().buildRouter("/ToolsFragment/CutFragment").setSubsLast(true)
                .setNeedImg2OriAnim(false).navigate();

        assertEquals(1, mOpened.size());
        assertEquals(CutFragment.class, mOpened.get(0).getClass());
        assertEquals(EditARouter.ARouterLevel.ARouter_L1, mOpened.get(0).aRouterLevel);
        assertTrue(mShown.get(0));
        assertFalse(mAnimated.get(0));
    }
}
