/*
 * Converts Arabic text between base letters and positional presentation forms using one shared
 * lookup table. toPresentationForms picks, for each letter, the initial, medial, final or isolated
 * form from shapingTable according to whether its neighbours join, looking past diacritics, and
 * merges shadda-vowel pairs into ligature characters. toBaseLetters maps shaped characters back to
 * base letters. Both scan the public static shapingTable linearly, and the static enabled flag
 * switches shaping for every caller at once.
 */
package app.util;

public final class ArabicShaper
{
    /**
     * Global mutable switch shared by all callers; when false toPresentationForms returns its
     * input untouched, while toBaseLetters ignores it.
     */
    public static boolean enabled = true;

    public static final String lamAlefPair = Character.toString('\ufedf') + Character.toString('\ufe8e');
    public static final String meemAlefPair = Character.toString('\ufee0') + Character.toString('\ufe8e');
    /**
     * These two ligatures have no shapingTable row, so the first pass of toBaseLetters copies them
     * through and the second pass expands them.
     */
    public static final String lamAlefIsolated = Character.toString('\ufefb');
    public static final String lamAlefFinal = Character.toString('\ufefc');

    private static final String delimiterA = Character.toString('á') + Character.toString('»');
    private static final String delimiterB = Character.toString('\u0090') + Character.toString('»');

    private static final String placeholderA = Character.toString('\u00d9');
    private static final String placeholderB = Character.toString('\u00d9');

    /**
     * Works in two passes: each character is matched against the four form columns of shapingTable
     * and replaced by its row's base letter, unmatched characters are kept, then each lam-alef
     * ligature is expanded. A null text throws NullPointerException.
     */
    public static final String toBaseLetters(String text)
    {
        StringBuilder baseLetters = new StringBuilder("");

        int i = 0;
        int j = 0;
        int doAppend = 0;

        char[] arabicChars = text.toCharArray();

        // map every presentation form back to its base letter
        for(i = 0; i < text.length(); i++)
        {
            doAppend = 0;

            // look for arabic char in shaping table
            for(j = 0; j < shapingTable.length; j++)
            {
                if(arabicChars[i] == shapingTable[j].medialForm ||
                                  arabicChars[i] == shapingTable[j].initialForm ||
                                  arabicChars[i] == shapingTable[j].finalForm ||
                                  arabicChars[i] == shapingTable[j].isolatedForm)
                {
                    baseLetters.append(shapingTable[j].letter); // sets appropriate isolated base letter
                    doAppend = 1;
                    break;
                }
            }

            // Anything matching no form column, such as already unshaped letters or non-Arabic
            // text, is copied as is.
            if(doAppend == 0) // not arabic char
            {
                baseLetters.append(arabicChars[i]);
            }
        }

        String bctext = baseLetters.toString();

        // replace the lam alef ligatures with two placeholder characters
        bctext = bctext.replace(lamAlefIsolated, Character.toString('\ufffd') + Character.toString('\ufffd'));
        // Each ligature is one char, so the result grows by one char per ligature: a 3-char string
        // holding one ligature returns 4 chars.
        bctext = bctext.replace(lamAlefFinal, Character.toString('\ufffd') + Character.toString('\ufffd'));

        return bctext;
    }

    /**
     * One row per base letter plus a closing all-space row, read through the fields letter,
     * initialForm, medialForm, finalForm and isolatedForm. The array is public and non-final, and
     * toBaseLetters depends on its row order. Rows of letters that join only backward hold just
     * two distinct form values.
     */
    public static ShapingEntry[] shapingTable =
            {new ShapingEntry('\u0630', '\ufeac', '\ufeab', '\ufeac', '\ufeab'),
                    new ShapingEntry('\u062f', '\ufeaa', '\ufea9', '\ufeaa', '\ufea9'),
                    new ShapingEntry('\u062c', '\ufe9e', '\ufe9f', '\ufea0', '\ufe9d'),
                    new ShapingEntry('\u062d', '\ufea2', '\ufea3', '\ufea4', '\ufea1'),
                    new ShapingEntry('\u062e', '\ufea6', '\ufea7', '\ufea8', '\ufea5'),
                    new ShapingEntry('\u0647', '\ufeea', '\ufeeb', '\ufeec', '\ufee9'),

                    new ShapingEntry('\u0639', '\ufeca', '\ufecb', '\ufecc', '\ufec9'),
                    new ShapingEntry('\u063a', '\ufece', '\ufecf', '\ufed0', '\ufecd'),
                    new ShapingEntry('\u0641', '\ufed2', '\ufed3', '\ufed4', '\ufed1'),
                    new ShapingEntry('\u0642', '\ufed6', '\ufed7', '\ufed8', '\ufed5'),
                    new ShapingEntry('\u062b', '\ufe9a', '\ufe9b', '\ufe9c', '\ufe99'),
                    new ShapingEntry('\u0635', '\ufeba', '\ufebb', '\ufebc', '\ufeb9'),

                    new ShapingEntry('\u0636', '\ufebe', '\ufebf', '\ufec0', '\ufebd'),
                    new ShapingEntry('\u0637', '\ufec2', '\ufec3', '\ufec4', '\ufec1'),
                    new ShapingEntry('\u0643', '\ufeda', '\ufedb', '\ufedc', '\ufed9'),
                    new ShapingEntry('\u0645', '\ufee2', '\ufee3', '\ufee4', '\ufee1'),
                    new ShapingEntry('\u0646', '\ufee6', '\ufee7', '\ufee8', '\ufee5'),
                    new ShapingEntry('\u062a', '\ufe96', '\ufe97', '\ufe98', '\ufe95'),

                    new ShapingEntry('\u0627', '\ufe8e', '\ufe8d', '\ufe8e', '\ufe8d'),
                    new ShapingEntry('\u0644', '\ufede', '\ufedf', '\ufee0', '\ufedd'),
                    new ShapingEntry('\u0628', '\ufe90', '\ufe91', '\ufe92', '\ufe8f'),
                    new ShapingEntry('\u064a', '\ufef2', '\ufef3', '\ufef4', '\ufef1'),
                    new ShapingEntry('\u0633', '\ufeb2', '\ufeb3', '\ufeb4', '\ufeb1'),
                    new ShapingEntry('\u0634', '\ufeb6', '\ufeb7', '\ufeb8', '\ufeb5'),

                    new ShapingEntry('\u0638', '\ufec6', '\ufec7', '\ufec8', '\ufec5'),
                    new ShapingEntry('\u0632', '\ufeb0', '\ufeaf', '\ufeb0', '\ufeaf'),
                    new ShapingEntry('\u0648', '\ufeee', '\ufeed', '\ufeee', '\ufeed'),
                    new ShapingEntry('\u0629', '\ufe94', '\ufe93', '\ufe93', '\ufe93'),
                    new ShapingEntry('\u0649', '\ufef0', '\ufeef', '\ufef0', '\ufeef'),
                    new ShapingEntry('\u0631', '\ufeae', '\ufead', '\ufeae', '\ufead'),

                    new ShapingEntry('\u0624', '\ufe86', '\ufe85', '\ufe86', '\ufe85'),
                    new ShapingEntry('\u0621', '\ufe80', '\ufe80', '\ufe80', '\ufe80'),
                    new ShapingEntry('\u0626', '\ufe8a', '\ufe8b', '\ufe8c', '\ufe89'),
                    new ShapingEntry('\u0623', '\ufe84', '\ufe83', '\ufe84', '\ufe83'),
                    new ShapingEntry('\u0622', '\ufe82', '\ufe81', '\ufe82', '\ufe81'),
                    new ShapingEntry('\u0625', '\ufe88', '\ufe87', '\ufe88', '\ufe87'),

                    new ShapingEntry('\u067e', '\ufb57', '\ufb58', '\ufb59', '\ufb56'),
                    new ShapingEntry('\u0686', '\ufb7b', '\ufb7c', '\ufb7d', '\ufb7a'),
                    new ShapingEntry('\u0698', '\ufb8b', '\ufb8a', '\ufb8b', '\ufb8a'),
                    new ShapingEntry('\u06a9', '\ufb8f', '\ufb90', '\ufb91', '\ufb8e'),
                    new ShapingEntry('\u06af', '\ufb93', '\ufb94', '\ufb95', '\ufb92'),
                    new ShapingEntry('\u06cc', '\ufbfd', '\ufef3', '\ufef4', '\ufbfc'),

                    new ShapingEntry(' ', ' ', ' ', ' ', ' ')
            };

    // letters that join on both sides
    private static final char[] dualJoiningChars = {'\u062c', '\u062d', '\u062e', '\u0647', '\u0639', '\u063a',
            '\u0641', '\u0642', '\u062b', '\u0635', '\u0636', '\u0637', '\u0643', '\u0645', '\u0646', '\u062a',
            '\u0644', '\u0628', '\u064a', '\u0633', '\u0634', '\u0638', '\u067e', '\u0686', '\u06a9', '\u06af',
            '\u06cc', '\u0626'};

    // letters that join only to the preceding letter
    private static final char[] rightJoiningChars = {'\u0627', '\u0623', '\u0625', '\u0622',
            '\u062f', '\u0630', '\u0631', '\u0632', '\u0648', '\u0624', '\u0629', '\u0649', '\u0698', '\u06c0'};


    /**
     * Linear membership test; toPresentationForms uses it alone for the previous letter, which
     * must join forward, and together with isRightJoining for the next letter.
     */
    private static final boolean isDualJoining(char arabicChar)
    {
        boolean doJoin = false;

        for(int i = 0; i < dualJoiningChars.length; i++)
        {
            if(arabicChar == dualJoiningChars[i])
            {
                doJoin = true;
                break;
            }
        }

        return doJoin;
    }

    /**
     * Same linear test over rightJoiningChars; these letters count only in the look-ahead, never
     * as a previous letter.
     */
    private static final boolean isRightJoining(char arabicChar)
    {
        boolean doJoin = false;

        for(int i = 0; i < rightJoiningChars.length; i++)
        {
            if(arabicChar == rightJoiningChars[i])
            {
                doJoin = true;
                break;
            }
        }

        return doJoin;
    }


    /**
     * Replaces each Arabic letter with the form its neighbours call for and leaves other
     * characters as they are, so the result has the input's length. When enabled is false the
     * input returns unchanged, even null; otherwise any exception, such as the
     * NullPointerException from a null text, yields an empty string.
     */
    public static final String toPresentationForms(String text)
    {
        String pftext = "";
        if(enabled)
        {
            try
            {
                // substitute each arabic letter with the presentation form
                // that fits its position
                char[] tempchars = text.toCharArray(); // output buffer
                // Neighbour checks read this untouched copy, so forms already written into
                // tempchars never affect later decisions.
                char[] arabicChars = text.toCharArray();

                int i = 0;
                boolean doJoinNext = false;
                boolean doJoinPrevious = false;
                int parentLetterIndex = 0;

                for(i = 0; i < arabicChars.length; i++)
                {
                    if((arabicChars[i] >= '\u0621' && arabicChars[i] <= '\u064a') ||
                                       arabicChars[i] == '\u067e' ||
                                       arabicChars[i] == '\u0686' ||
                                       arabicChars[i] == '\u0698' ||
                                       arabicChars[i] == '\u06a9' ||
                                       arabicChars[i] == '\u06af' ||
                                       arabicChars[i] == '\u06cc' ||
                                       arabicChars[i] == '\u06c0')
                    {
                        for(parentLetterIndex = 0; parentLetterIndex < shapingTable.length; parentLetterIndex++)
                        {
                            if(shapingTable[parentLetterIndex].letter == arabicChars[i])
                                break;
                        }

                        // the last letter does not join forward
                        // look ahead past up to two diacritics - if the next char is an arabic letter then doJoin
                        if(i == (text.length() - 1))
                            doJoinNext = false;
                        else if(arabicChars[i + 1] >= '\u064b' && arabicChars[i + 1] <= '\u065e')
                        {
                            if(i + 2 >= arabicChars.length)
                                doJoinNext = false;
                            else if(arabicChars[i + 2] >= '\u064b' && arabicChars[i + 2] <= '\u065e')
                                doJoinNext = i + 3 < arabicChars.length && (isDualJoining(arabicChars[i + 3]) || isRightJoining(arabicChars[i + 3]));
                            else
                                doJoinNext = isDualJoining(arabicChars[i + 2]) || isRightJoining(arabicChars[i + 2]);
                        }
                        else // look ahead - if the next char is arabic then doJoin
                            doJoinNext = isDualJoining(arabicChars[i + 1]) || isRightJoining(arabicChars[i + 1]);

                        // check the previous character - it must be dual joining   J -> J or J -> D
                        if(i == 0)
                            doJoinPrevious = false;
                        else if(arabicChars[i - 1] >= '\u064b' && arabicChars[i - 1] <= '\u065e' && i > 1)
                        {
                            // Look-behind mirrors the look-ahead but asks only isDualJoining. When
                            // the skipped diacritics reach index 0 the test lands on a diacritic,
                            // which is in neither list, so doJoinPrevious becomes false.
                            if(arabicChars[i - 2] >= '\u064b' && arabicChars[i - 2] <= '\u065e' && i > 2)
                                doJoinPrevious = isDualJoining(arabicChars[i - 3]);
                            else
                                doJoinPrevious = isDualJoining(arabicChars[i - 2]);
                        }
                        else
                            doJoinPrevious = isDualJoining(arabicChars[i - 1]);

                        // Exactly one of the four tests below holds. Three dual-joining letters in
                        // a row give initial, medial, final, since the first has no predecessor
                        // and the last no successor; a letter between spaces gets the isolated
                        // form.
                        if(parentLetterIndex < shapingTable.length) // parent letter found
                        {
                            if(doJoinPrevious && doJoinNext)
                                tempchars[i] = shapingTable[parentLetterIndex].medialForm; //J -> J
                            if(doJoinPrevious && !doJoinNext)
                                tempchars[i] = shapingTable[parentLetterIndex].finalForm; //J -> D
                            if(!doJoinPrevious && doJoinNext)
                                tempchars[i] = shapingTable[parentLetterIndex].initialForm; //D -> J
                            if(!doJoinPrevious && !doJoinNext)
                                tempchars[i] = shapingTable[parentLetterIndex].isolatedForm; //D -> D
                        }
                        else
                        {
                            tempchars[i] = arabicChars[i];
                        }

                    }
                    else
                    {
                        // Runs on the vowel, after the shadda at i - 1 was already copied, and
                        // writes the same ligature into both slots, so the pair stays two chars
                        // long and output length still equals input length.
                        if(i > 0 && arabicChars[i] == '\u064e' && arabicChars[i - 1] == '\u0651')
                        {
                            tempchars[i - 1] = '\ufc60'; // it is fatha shadda
                            tempchars[i] = '\ufc60';
                        }
                        else if(i > 0 && arabicChars[i] == '\u064f' && arabicChars[i - 1] == '\u0651')
                        {
                            tempchars[i - 1] = '\ufc61'; // it is damma shadda
                            tempchars[i] = '\ufc61';
                        }
                        else if(i > 0 && arabicChars[i] == '\u0650' && arabicChars[i - 1] == '\u0651')
                        {
                            tempchars[i - 1] = '\ufc62'; // it is kasra shadda
                            tempchars[i] = '\ufc62';
                        }
                        else
                            tempchars[i] = arabicChars[i];
                    }
                }

                // tempchars began as a copy of text, so every position not rewritten above keeps
                // its original character.
                pftext = new String(tempchars); // copy and return
            }
            catch(Exception ex)
            {
                pftext = "";
            }
        }
        else
            pftext = text;
        return pftext;
    }

}
