package palma.perfect.makeovercamera.magic.photo.editor.common.reddot;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.meitu.library.application.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class RedDotManagerTest {

    @Test
    public void aGroupSeesItsNestedDotsAndASeenDotDoesNotComeBack() {
        RedDotManager.INSTANCE.addDot(new RedDot.DotBeauty.BeautyMagic.Chin());
        assertTrue(RedDotManager.INSTANCE.hasRedDot(RedDot.DotBeauty.class));
        assertFalse(RedDotManager.INSTANCE.hasRedDot(RedDot.MyKit.class));

        RedDotManager.INSTANCE.removeDot(RedDot.DotBeauty.BeautyMagic.Chin.class.getName());
        assertFalse(RedDotManager.INSTANCE.hasRedDot(RedDot.DotBeauty.class));
        RedDotManager.INSTANCE.addDot(new RedDot.DotBeauty.BeautyMagic.Chin());
        assertFalse(RedDotManager.INSTANCE.hasRedDot(RedDot.DotBeauty.BeautyMagic.Chin.class));
    }
}
