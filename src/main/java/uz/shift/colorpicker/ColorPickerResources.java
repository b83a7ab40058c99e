/*
 * Holds the line color picker's styleable attribute table: an array of attribute ids, plus
 * constants giving each attribute's position in it.
 */
package uz.shift.colorpicker;

public final class ColorPickerResources {

  public static final class Styleable {

    // LineColorPicker

    public static final int[] LineColorPicker;

    public static final int LineColorPicker_colors;

    public static final int LineColorPicker_orientation;

    public static final int LineColorPicker_selectedColorIndex;

    static {
      LineColorPicker_colors = 0;
      LineColorPicker_orientation = 1;
      LineColorPicker_selectedColorIndex = 2;
      // Order here must match the index constants above: colors at 0, orientation at 1,
      // selectedColorIndex at 2.
      LineColorPicker = new int[]{2130968694, 2130968997, 2130969059};
    }
  }

}
