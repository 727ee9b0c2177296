/*
 * Holds the game's fixed color tables as libGDX Color constants: one translucent white, a list of
 * nine solid colors, and twenty-nine multi-color palettes gathered into one array of arrays. The
 * individual colors and palettes are private, so other code reaches them only through the public
 * statics OFF_WHITE_ALPHA, scOptions and mcOptions. Everything is built once when the class loads
 * and is then shared. Because libGDX Color objects are mutable, any change a caller makes to an
 * element here is seen by every other reader of that entry.
 */
package net.prinotor.game.skibs.helpers;

import com.badlogic.gdx.graphics.Color;

public class Colors
{
    /**
     * Full white at 85 percent opacity. The field is neither final nor copied on access, so
     * changing its components or reassigning it affects every later use across the game.
     */
    public static Color OFF_WHITE_ALPHA = new Color( 1, 1, 1, 0.85f );

    /**
     * The solid colors cap their strong channels at 0.85 instead of 1.0 and use 0.50 for mixed
     * hues. For example, ORANGE is 0.85 red plus 0.50 green with no blue. All of them are fully
     * opaque.
     */
    private static final Color RED = new Color( 0.85f, 0.00f, 0.00f, 1 );
    private static final Color ORANGE = new Color( 0.85f, 0.50f, 0.00f, 1 );
    private static final Color YELLOW = new Color( 0.85f, 0.85f, 0.00f, 1 );
    private static final Color GREEN = new Color( 0.00f, 0.85f, 0.00f, 1 );
    private static final Color BLUE = new Color( 0.00f, 0.00f, 0.85f, 1 );
    private static final Color PURPLE = new Color( 0.85f, 0.0f, 0.85f, 1 );
    private static final Color CYAN = new Color( 0.0f, 0.85f, 0.85f, 1 );
    private static final Color PINK = new Color( 0.85f, 0.0f, 0.50f, 1 );
    private static final Color VIOLET = new Color( 0.50f, 0.0f, 0.85f, 1 );

    /**
     * Order here differs from declaration order: VIOLET, PINK and CYAN sit at indexes 6, 7 and 8,
     * so index 5 is PURPLE and index 8 is CYAN. Any index into this array must lie in 0 to 8, and
     * reordering it changes which color an existing index selects.
     */
    public static final Color[] scOptions = {RED, ORANGE, YELLOW, GREEN, BLUE, PURPLE, VIOLET, PINK, CYAN};

    /**
     * Palette entries are written as 8-bit channel values over 255 to give libGDX's 0-to-1 floats.
     * The f suffix makes the division floating point, so 105f / 255 is about 0.412, whereas
     * integer 105 / 255 would be 0. Alpha is 1 in every palette entry.
     */
    private static final Color[] giantGoldfish = new Color[]
      {
        new Color( 105f / 255, 210f / 255, 231f / 255, 1 ),
        new Color( 167f / 255, 219f / 255, 216f / 255, 1 ),
        new Color( 224f / 255, 228f / 255, 204f / 255, 1 ),
        new Color( 243f / 255, 134f / 255, 48f / 255, 1 ),
        new Color( 250f / 255, 105f / 255, 0f / 255, 1 )
      };

    /**
     * Palettes differ in size: this one and metro hold three colors and the rest hold four or
     * five. Code indexing into a palette taken from mcOptions has to bound the index by that
     * palette's own length rather than by a fixed count.
     */
    private static final Color[] thoughtProvoking = new Color[]
      {
        new Color( 236f / 255, 208f / 255, 120f / 255, 1 ),
        new Color( 217f / 255, 91f / 255, 67f / 255, 1 ),
        new Color( 83f / 255, 119f / 255, 122f / 255, 1 )
      };

    private static final Color[] melonBallSurprise = new Color[]
      {
        new Color( 209f / 255, 242f / 255, 165f / 255, 1 ),
        new Color( 239f / 255, 250f / 255, 180f / 255, 1 ),
        new Color( 255f / 255, 196f / 255, 140f / 255, 1 ),
        new Color( 255f / 255, 159f / 255, 128f / 255, 1 ),
        new Color( 245f / 255, 105f / 255, 145f / 255, 1 )
      };

    private static final Color[] letThemEatCake = new Color[]
      {
        new Color( 224f / 255, 142f / 255, 121f / 255, 1 ),
        new Color( 241f / 255, 212f / 255, 175f / 255, 1 ),
        new Color( 236f / 255, 229f / 255, 206f / 255, 1 ),
        new Color( 197f / 255, 224f / 255, 220f / 255, 1 )
      };

    private static final Color[] adriftInDreams = new Color[]
      {
        new Color( 207f / 255, 240f / 255, 158f / 255, 1 ),
        new Color( 168f / 255, 219f / 255, 168f / 255, 1 ),
        new Color( 121f / 255, 189f / 255, 154f / 255, 1 ),
        new Color( 59f / 255, 134f / 255, 134f / 255, 1 ),
        new Color( 11f / 255, 72f / 255, 107f / 255, 1 )
      };

    private static final Color[] cheerUpEmoKid = new Color[]
      {
        new Color( 85f / 255, 98f / 255, 112f / 255, 1 ),
        new Color( 78f / 255, 205f / 255, 196f / 255, 1 ),
        new Color( 199f / 255, 244f / 255, 100f / 255, 1 ),
        new Color( 255f / 255, 107f / 255, 107f / 255, 1 ),
        new Color( 196f / 255, 77f / 255, 88f / 255, 1 )
      };

    /**
     * Zero channels are still written as 0f / 255, which is exactly 0, so every entry keeps the
     * same over-255 form.
     */
    private static final Color[] freshCutDay = new Color[]
      {
        new Color( 0f / 255, 168f / 255, 198f / 255, 1 ),
        new Color( 64f / 255, 192f / 255, 203f / 255, 1 ),
        new Color( 249f / 255, 242f / 255, 231f / 255, 1 ),
        new Color( 174f / 255, 226f / 255, 57f / 255, 1 ),
        new Color( 143f / 255, 190f / 255, 0f / 255, 1 )
      };

    private static final Color[] vintageModern = new Color[]
      {
        new Color( 94f / 255, 140f / 255, 106f / 255, 1 ),
        new Color( 136f / 255, 166f / 255, 94f / 255, 1 ),
        new Color( 191f / 255, 179f / 255, 90f / 255, 1 ),
        new Color( 242f / 255, 196f / 255, 90f / 255, 1 )
      };

    private static final Color[] maddeningCaravan = new Color[]
      {
        new Color( 250f / 255, 208f / 255, 137f / 255, 1 ),
        new Color( 255f / 255, 156f / 255, 91f / 255, 1 ),
        new Color( 245f / 255, 99f / 255, 74f / 255, 1 ),
        new Color( 237f / 255, 48f / 255, 60f / 255, 1 )
      };

    private static final Color[] thousandAndOneStories = new Color[]
      {
        new Color( 248f / 255, 177f / 255, 149f / 255, 1 ),
        new Color( 246f / 255, 114f / 255, 128f / 255, 1 ),
        new Color( 192f / 255, 108f / 255, 132f / 255, 1 ),
        new Color( 108f / 255, 91f / 255, 123f / 255, 1 ),
        new Color( 53f / 255, 92f / 255, 125f / 255, 1 )
      };

    /**
     * The second entry is 255 / 255 in each channel, which is exactly 1.0, giving pure opaque
     * white.
     */
    private static final Color[] techLight = new Color[]
      {
        new Color( 209f / 255, 231f / 255, 81f / 255, 1 ),
        new Color( 255f / 255, 255f / 255, 255f / 255, 1 ),
        new Color( 77f / 255, 188f / 255, 233f / 255, 1 ),
        new Color( 38f / 255, 173f / 255, 228f / 255, 1 )
      };

    private static final Color[] papuaNewGuinea = new Color[]
      {
        new Color( 252f / 255, 235f / 255, 182f / 255, 1 ),
        new Color( 120f / 255, 192f / 255, 168f / 255, 1 ),
        new Color( 240f / 255, 120f / 255, 24f / 255, 1 ),
        new Color( 240f / 255, 168f / 255, 48f / 255, 1 )
      };

    private static final Color[] koiCarp = new Color[]
      {
        new Color( 240f / 255, 216f / 255, 168f / 255, 1 ),
        new Color( 134f / 255, 184f / 255, 177f / 255, 1 ),
        new Color( 242f / 255, 214f / 255, 148f / 255, 1 ),
        new Color( 250f / 255, 42f / 255, 0f / 255, 1 )
      };

    private static final Color[] machuPicchu = new Color[] // green
      {
        new Color( 96f / 255, 120f / 255, 72f / 255, 1 ),
        new Color( 120f / 255, 144f / 255, 72f / 255, 1 ),
        new Color( 192f / 255, 216f / 255, 96f / 255, 1 ),
        new Color( 240f / 255, 240f / 255, 216f / 255, 1 )

      };

    /**
     * Two of the three entries are white or nearly white: the first is 1.0 in every channel and
     * the third is 238 / 255, about 0.933, a light gray. The middle entry is the only strong hue.
     */
    private static final Color[] metro = new Color[]
      {
        new Color( 255f / 255, 255f / 255, 255f / 255, 1 ),
        new Color( 0f / 255, 180f / 255, 255f / 255, 1 ),
        new Color( 238f / 255, 238f / 255, 238f / 255, 1 )

      };

    private static final Color[] chocolateCreams = new Color[]
      {
        new Color( 252f / 255, 251f / 255, 227f / 255, 1 ),
        new Color( 251f / 255, 207f / 255, 207f / 255, 1 ),
        new Color( 204f / 255, 187f / 255, 153f / 255, 1 ),
        new Color( 163f / 255, 126f / 255, 88f / 255, 1 )

      };

    private static final Color[] dontYouGoDown = new Color[]
      {
        new Color( 237f / 255, 235f / 255, 230f / 255, 1 ),
        new Color( 214f / 255, 224f / 255, 199f / 255, 1 ),
        new Color( 148f / 255, 199f / 255, 182f / 255, 1 ),
        new Color( 211f / 255, 100f / 255, 59f / 255, 1 )
      };

    private static final Color[] gemstoneSeaAndShore = new Color[]
      {
        new Color( 22f / 255, 147f / 255, 165f / 255, 1 ),
        new Color( 2f / 255, 170f / 255, 176f / 255, 1 ),
        new Color( 0f / 255, 205f / 255, 172f / 255, 1 ),
        new Color( 127f / 255, 255f / 255, 36f / 255, 1 ),
        new Color( 195f / 255, 255f / 255, 104f / 255, 1 )
      };

    /**
     * The first three entries are pale pinks with every channel at or above 197, and the last
     * entry is the only saturated color.
     */
    private static final Color[] victoriasSecret = new Color[]
      {
        new Color( 255f / 255, 234f / 255, 242f / 255, 1 ),
        new Color( 252f / 255, 217f / 255, 229f / 255, 1 ),
        new Color( 251f / 255, 197f / 255, 216f / 255, 1 ),
        new Color( 241f / 255, 57f / 255, 109f / 255, 1 )
      };

    private static final Color[] threadless = new Color[]
        {
            new Color( 156f / 255, 196f / 255, 228f / 255, 1 ),
            new Color( 233f / 255, 242f / 255, 249f / 255, 1 ),
            new Color( 58f / 255, 137f / 255, 201f / 255, 1 ),
            new Color( 242f / 255, 108f / 255, 79f / 255, 1 )
        };

    private static final Color[] sheSellsSeashells = new Color[]
        {
            new Color( 255f / 255, 239f / 255, 211f / 255, 1 ),
            new Color( 255f / 255, 254f / 255, 228f / 255, 1 ),
            new Color( 208f / 255, 236f / 255, 234f / 255, 1 ),
            new Color( 159f / 255, 214f / 255, 210f / 255, 1 ),
            new Color( 139f / 255, 122f / 255, 94f / 255, 1 )
        };

    private static final Color[] chicDreamer = new Color[]
        {
            new Color( 243f / 255, 138f / 255, 138f / 255, 1 ),
            new Color( 160f / 255, 202f / 255, 181f / 255, 1 ),
            new Color( 205f / 255, 233f / 255, 202f / 255, 1 ),
            new Color( 241f / 255, 237f / 255, 208f / 255, 1 )
        };

    private static final Color[] sweetLolly = new Color[]
        {
            new Color( 255f / 255, 0f / 255, 60f / 255, 1 ),
            new Color( 255f / 255, 138f / 255, 0f / 255, 1 ),
            new Color( 250f / 255, 190f / 255, 40f / 255, 1 ),
            new Color( 136f / 255, 193f / 255, 0f / 255, 1 ),
            new Color( 0f / 255, 193f / 255, 118f / 255, 1 )
        };

    private static final Color[] omegaNebula = new Color[]
        {
            new Color( 157f / 255, 126f / 255, 121f / 255, 1 ),
            new Color( 204f / 255, 172f / 255, 149f / 255, 1 ),
            new Color( 154f / 255, 148f / 255, 124f / 255, 1 ),
            new Color( 116f / 255, 139f / 255, 131f / 255, 1 ),
            new Color( 91f / 255, 117f / 255, 108f / 255, 1 )
        };

    private static final Color[] japaneseBath = new Color[]
        {
            new Color( 156f / 255, 221f / 255, 200f / 255, 1 ),
            new Color( 191f / 255, 216f / 255, 173f / 255, 1 ),
            new Color( 221f / 255, 217f / 255, 171f / 255, 1 ),
            new Color( 247f / 255, 175f / 255, 99f / 255, 1 )
        };

    /**
     * Each channel here is 0, 170 or 255, and 170f / 255 is about 0.667. Every entry combines one
     * full channel, one two-thirds channel and one zero channel.
     */
    private static final Color[] popIsEverything = new Color[]
        {
            new Color( 170f / 255, 255f / 255, 0f / 255, 1 ),
            new Color( 255f / 255, 170f / 255, 0f / 255, 1 ),
            new Color( 255f / 255, 0f / 255, 170f / 255, 1 ),
            new Color( 170f / 255, 0f / 255, 255f / 255, 1 ),
            new Color( 0f / 255, 170f / 255, 255f / 255, 1 )
        };

    private static final Color[] iWillWaitForYou = new Color[]
        {
            new Color( 199f / 255, 82f / 255, 51f / 255, 1 ),
            new Color( 199f / 255, 137f / 255, 51f / 255, 1 ),
            new Color( 214f / 255, 206f / 255, 170f / 255, 1 ),
            new Color( 121f / 255, 181f / 255, 172f / 255, 1 ),
            new Color( 94f / 255, 47f / 255, 70f / 255, 1 )
        };

    private static final Color[] chicMellow = new Color[]
        {
            new Color( 17f / 255, 100f / 255, 77f / 255, 1 ),
            new Color( 160f / 255, 176f / 255, 70f / 255, 1 ),
            new Color( 242f / 255, 201f / 255, 78f / 255, 1 ),
            new Color( 247f / 255, 129f / 255, 69f / 255, 1 ),
            new Color( 242f / 255, 78f / 255, 78f / 255, 1 )
        };

    private static final Color[] eden = new Color[]
        {
            new Color( 199f / 255, 252f / 255, 215f / 255, 1 ),
            new Color( 217f / 255, 213f / 255, 167f / 255, 1 ),
            new Color( 217f / 255, 171f / 255, 145f / 255, 1 ),
            new Color( 230f / 255, 134f / 255, 122f / 255, 1 ),
            new Color( 237f / 255, 74f / 255, 106f / 255, 1 )
        };

    /**
     * Gathers the twenty-nine palettes in the order given by the index comments, so valid indexes
     * run 0 to 28 and eden is last. Each inner array is the same object as its private palette
     * field, not a copy, so writing into mcOptions[i][j] changes that palette everywhere.
     * Inserting or removing a palette shifts every later index and changes what a stored or
     * hard-coded index selects; appending at the end keeps existing indexes stable.
     */
    public static Color[][] mcOptions = new Color[][]
    {
            giantGoldfish,				// 0
            thoughtProvoking,			// 1
            melonBallSurprise,			// 2
            letThemEatCake,				// 3
            adriftInDreams,				// 4
            cheerUpEmoKid,				// 5
            freshCutDay,				// 6
            vintageModern,				// 7
            maddeningCaravan,			// 8
            thousandAndOneStories,		// 9
            techLight,					// 10
            papuaNewGuinea,				// 11
            koiCarp,					// 12
            machuPicchu,				// 13
            metro,                      // 14
            chocolateCreams,            // 15
            dontYouGoDown,              // 16
            gemstoneSeaAndShore,        // 17
            victoriasSecret,            // 18
            threadless,                 // 19
            sheSellsSeashells,          // 20
            chicDreamer,                // 21
            sweetLolly,                 // 22
            omegaNebula,                // 23
            japaneseBath,               // 24
            popIsEverything,            // 25
            iWillWaitForYou,            // 26
            chicMellow,                 // 27
            eden                        // 28
    };
}
