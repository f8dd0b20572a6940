/*
 * Immutable value object naming one property by key, with the converter for its value and a
 * required flag; equals, hashCode and toString all cover these three fields.
 */
package unnamed;

import java.util.Objects;

public final class PropertyDescriptor {
    public final TypeConverter typeConverter;
    public final String key;
    public final boolean isRequired;

    public PropertyDescriptor(TypeConverter typeConverter, String key, boolean isRequired) {
        // getClass is called only to fail fast with a NullPointerException when the converter or
        // the key is null.
        typeConverter.getClass();
        key.getClass();
        this.typeConverter = typeConverter;
        this.key = key;
        this.isRequired = isRequired;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PropertyDescriptor)) {
            return false;
        }
        PropertyDescriptor propertyDescriptor = (PropertyDescriptor) obj;
        if (!Objects.equals(this.typeConverter, propertyDescriptor.typeConverter)) {
            return false;
        }
        return Objects.equals(this.key, propertyDescriptor.key) && this.isRequired == propertyDescriptor.isRequired;
    }

    @Override
    public final int hashCode() {
        // Computed as (converter * 31 + key) * 31 + required, so objects that are equal always
        // hash alike.
        return Boolean.hashCode(this.isRequired) + (this.typeConverter.hashCode() * 31 + this.key.hashCode()) * 31;
    }

    @Override
    public final String toString() {
        return "PropertyDescriptor(typeConverter=" + this.typeConverter + ", key=" + this.key + ", isRequired=" + this.isRequired + ')';
    }
}
