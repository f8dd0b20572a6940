/*
 * Checks that PropertyDescriptor compares by converter, key and flag, how it builds its hash, and
 * that it refuses a null converter or key.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class PropertyDescriptorTest {
    private final TypeConverter converter = new TypeConverter() {};

    @Test
    public void equalDescriptorsShareAHash() {
        PropertyDescriptor descriptor = new PropertyDescriptor(converter, "key", true);
        PropertyDescriptor same = new PropertyDescriptor(converter, "key", true);
        assertEquals(descriptor, same);
        assertEquals(descriptor.hashCode(), same.hashCode());
        // The hash folds the converter's hash, the key's hash and Boolean.hashCode (1231 for
        // true), multiplying by 31 between steps.
        assertEquals((converter.hashCode() * 31 + "key".hashCode()) * 31 + Boolean.hashCode(true), descriptor.hashCode());
        assertNotEquals(descriptor, new PropertyDescriptor(converter, "key", false));
        assertNotEquals(descriptor, new PropertyDescriptor(converter, "other", true));
        // Anonymous converters keep Object's identity equality, so a second instance makes the
        // descriptors unequal.
        assertNotEquals(descriptor, new PropertyDescriptor(new TypeConverter() {}, "key", true));
    }

    @Test
    public void nullConverterOrKeyIsRefused() {
        assertThrows(NullPointerException.class, () -> new PropertyDescriptor(null, "key", true));
        assertThrows(NullPointerException.class, () -> new PropertyDescriptor(converter, null, true));
    }
}
