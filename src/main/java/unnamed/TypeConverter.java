/*
 * Empty marker interface for type converters; it declares no members.
 */
package unnamed;

public interface TypeConverter {
}
