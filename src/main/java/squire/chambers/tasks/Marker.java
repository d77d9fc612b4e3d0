/*
 * Declares an empty class with no fields or methods.
 */
package squire.chambers.tasks;

public class Marker
{
}
