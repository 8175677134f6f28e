/*
 * Immutable record pairing one letter with its four contextual presentation forms, one char each;
 * the constructor only assigns the final fields, so an entry never changes once built.
 */
package app.util;

/**
 * One row of ArabicShaper.shapingTable: a letter and its four presentation forms.
 */
public final class ShapingEntry
{
    public final char letter;
    public final char finalForm;
    public final char initialForm;
    public final char medialForm;
    public final char isolatedForm;

    public ShapingEntry(char letter, char finalForm, char initialForm, char medialForm, char isolatedForm)
    {
        this.letter = letter;
        this.finalForm = finalForm;
        this.initialForm = initialForm;
        this.medialForm = medialForm;
        this.isolatedForm = isolatedForm;
    }
}
