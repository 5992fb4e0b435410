// Replacement for the apwidgets library (not served): the sketch only declares fields of this type.
package apwidgets;

public class APRadioGroup {
}
