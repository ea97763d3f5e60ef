/*
 * Checks the registrars and ProtoSettings. Every ConfigRule's write throws ClassCastException
 * naming the class of the value passed. getMode maps the stored mode, with a fallback for unknown
 * values. getItems starts empty and refuses changes. dispatch answers each numeric code with a
 * particular object: a status byte, the shared default, a message description, a new instance or a
 * builder.
 */
package unnamed;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import org.junit.Test;

public class RegistrarsTest {
    @Test
    public void everyRegistrarReportsAWriteAsCastFailure() {
        ConfigRule[] rules = {ClassRegistrar1.INSTANCE, ClassRegistrar2.INSTANCE, ClassRegistrar3.INSTANCE,
                DefaultSettingsRegistrar.INSTANCE, ThrowingCallback.INSTANCE};
        // Paired with rules by index: each rule gets a value of a different type, and its
        // exception message must name that value's class.
        Object[] values = {"text", 1, 2L, 3.0, 'c'};
        for (int i = 0; i < rules.length; i++) {
            try {
                rules[i].write(values[i], null);
                fail("write returned");
            } catch (ClassCastException e) {
                assertTrue(e.getMessage(), e.getMessage().contains(values[i].getClass().getName()));
            }
        }
    }

    @Test
    public void modeMapsKnownValuesAndFallsBackToTheFirst() throws Exception {
        // mode_ is private, so reflection sets the raw value directly.
        Field field = ProtoSettings.class.getDeclaredField("mode_");
        field.setAccessible(true);
        ProtoSettings settings = new ProtoSettings();
        // Raw 0, 1 and 2 map to 1, 2 and 3; the unknown 3 falls back to 1.
        int[] expected = {1, 2, 3, 1};
        for (int mode = 0; mode < expected.length; mode++) {
            field.setInt(settings, mode);
            assertEquals(expected[mode], settings.getMode());
        }
    }

    @Test(expected = UnsupportedOperationException.class)
    public void itemsStartEmptyAndRefuseChanges() {
        ProtoList items = new ProtoSettings().getItems();
        assertTrue(items.isEmpty());
        items.add("x");
    }

    @Test
    public void dispatchCodesAnswer() {
        ProtoSettings settings = new ProtoSettings();
        // Code 1 reports a byte that code 2 sets: 2 before any call, 1 after a non-null argument,
        // 0 after null.
        assertEquals((byte) 2, settings.dispatch(1, null));
        settings.dispatch(2, settings);
        assertEquals((byte) 1, settings.dispatch(1, null));
        settings.dispatch(2, null);
        assertEquals((byte) 0, settings.dispatch(1, null));

        Object def = settings.dispatch(6, null);
        // Code 6 gives the shared default from Container.defaults, which is a different object
        // from this instance.
        assertSame(Container.defaults.get(ProtoSettings.class), def);
        assertNotSame(settings, def);
        MessageInfo info = (MessageInfo) settings.dispatch(3, null);
        assertSame(def, info.defaultInstance);
        // Code 3's description shares that default and carries the MODE verifier at index 2.
        assertSame(EnumVerifiers.MODE, info.objects[2]);
        // Code 4 makes a fresh instance each time; code 5 makes a builder tied to the default.
        Object made = settings.dispatch(4, null);
        assertTrue(made instanceof ProtoSettings);
        assertNotSame(def, made);
        MessageBuilder builder = (MessageBuilder) settings.dispatch(5, null);
        assertSame(def, builder.defaultInstance);
    }

    @Test
    public void wrapperBuildsFromTheDefault() {
        Container def = (Container) new ProtoSettings().dispatch(6, null);
        ContainerWrapper wrapper = new ContainerWrapper(def);
        assertSame(def, wrapper.defaultInstance);
        assertTrue(wrapper.instance instanceof ProtoSettings);
        // The wrapper keeps the default and builds a separate working instance from it.
        assertNotSame(def, wrapper.instance);
    }
}
