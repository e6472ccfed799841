/*
 * Static asset tables: two parallel lists of drawable ids for full-size and thumbnail images,
 * overlay file names, remote URL prefixes, and style names with matching index constants. The
 * label, description and name arrays start as null and are filled at runtime through the setters.
 * The three getters read them, so each getter works only after its setter has run and only for an
 * index inside the array that was supplied.
 */
package com.ZenvaLix;

public class FilterAssets {

    public static String[] getNames()
	{
		return names;
	}

    public static String getLabel(int index)
	{
		// Throws NullPointerException until setLabels has run, and ArrayIndexOutOfBoundsException
		// for an index outside the array given to it.
		return labels[index];
	}

    public static String getDescription(int index)
	{
		// Same preconditions as getLabel, checked against the array given to setDescriptions.
		return descriptions[index];
	}
      
    /**
     * Both icon lists hold 44 entries and are matched by position: entry i here is the full-size
     * drawable and entry i of thumbIconIds is its preview, as with foco_01 and th_foco_01 at index
     * 1. Index 31 (0-based) holds 0 instead of a drawable id, and the last six entries are thumb_
     * drawables shared with thumbIconIds.
     */
    public static int fullIconIds[] = { com.PixeristFXFree.R.drawable.borda_01a, 
    com.PixeristFXFree.R.drawable.foco_01, com.PixeristFXFree.R.drawable.foco_02, com.PixeristFXFree.R.drawable.foco_03,
    com.PixeristFXFree.R.drawable.foco_04, com.PixeristFXFree.R.drawable.foco_05, com.PixeristFXFree.R.drawable.marrom_01,
    com.PixeristFXFree.R.drawable.azul_01, com.PixeristFXFree.R.drawable.verde_01,
    com.PixeristFXFree.R.drawable.lilas_01, com.PixeristFXFree.R.drawable.txt_01,
    com.PixeristFXFree.R.drawable.mask_azulada, com.PixeristFXFree.R.drawable.deg_04,
    com.PixeristFXFree.R.drawable.deg_05, com.PixeristFXFree.R.drawable.deg_06,
    com.PixeristFXFree.R.drawable.mold_001, com.PixeristFXFree.R.drawable.mold_002,
    com.PixeristFXFree.R.drawable.mold_003, com.PixeristFXFree.R.drawable.mold_004,
    com.PixeristFXFree.R.drawable.old_film_1, com.PixeristFXFree.R.drawable.papel_01,

    com.PixeristFXFree.R.drawable.moldura_slide_scl, com.PixeristFXFree.R.drawable.mold_branca_02_scl,
    com.PixeristFXFree.R.drawable.mold_branca_03_scl, com.PixeristFXFree.R.drawable.mold_branca_04_scl,
            com.PixeristFXFree.R.drawable.mold_filme_01_scl, com.PixeristFXFree.R.drawable.mold_filme_01_scl_mask,
            com.PixeristFXFree.R.drawable.mold_vinho_01_scl,
    com.PixeristFXFree.R.drawable.mold_oval_branca,
            com.PixeristFXFree.R.drawable.mold_quad_circular_branco_scl, com.PixeristFXFree.R.drawable.mold_quad_circular_branco_mask_scl,
            0,
            com.PixeristFXFree.R.drawable.mold_flores_mask, com.PixeristFXFree.R.drawable.mold_quad_circ_2,
        com.PixeristFXFree.R.drawable.mold_quad_circ_2_mask,
            com.PixeristFXFree.R.drawable.textura_slide_01, com.PixeristFXFree.R.drawable.textura_slide_02_pb,
            com.PixeristFXFree.R.drawable.textura_slide_02,

    com.PixeristFXFree.R.drawable.thumb_borda01, com.PixeristFXFree.R.drawable.thumb_foco_01, com.PixeristFXFree.R.drawable.thumb_foco_02, com.PixeristFXFree.R.drawable.thumb_foco_03,
    com.PixeristFXFree.R.drawable.thumb_foco_04, com.PixeristFXFree.R.drawable.thumb_foco_05
};
    
    /**
     * Keeps the same order as fullIconIds, so the two lists must be edited together. Besides index
     * 31, index 32 here also holds 0, while the full-size list has mold_flores_mask at that
     * position.
     */
    public static int thumbIconIds[] = { com.PixeristFXFree.R.drawable.th_borda_01a, 
    com.PixeristFXFree.R.drawable.th_foco_01, com.PixeristFXFree.R.drawable.th_foco_02, com.PixeristFXFree.R.drawable.th_foco_03,
    com.PixeristFXFree.R.drawable.th_foco_04, com.PixeristFXFree.R.drawable.th_foco_05, com.PixeristFXFree.R.drawable.th_marrom_01,
    com.PixeristFXFree.R.drawable.th_azul_01, com.PixeristFXFree.R.drawable.th_verde_01,
    com.PixeristFXFree.R.drawable.th_lilas_01, com.PixeristFXFree.R.drawable.th_txt_01,
    com.PixeristFXFree.R.drawable.th_mask_azulada, com.PixeristFXFree.R.drawable.th_deg_04,
    com.PixeristFXFree.R.drawable.th_deg_05, com.PixeristFXFree.R.drawable.th_deg_06,
    com.PixeristFXFree.R.drawable.th_mold_001, com.PixeristFXFree.R.drawable.th_mold_002,
    com.PixeristFXFree.R.drawable.th_mold_003, com.PixeristFXFree.R.drawable.th_mold_004,
    com.PixeristFXFree.R.drawable.th_old_film_1, com.PixeristFXFree.R.drawable.th_papel_01,

    com.PixeristFXFree.R.drawable.th_moldura_slide, com.PixeristFXFree.R.drawable.th_mold_branca_02,
    com.PixeristFXFree.R.drawable.th_mold_branca_03, com.PixeristFXFree.R.drawable.th_mold_branca_04,
            com.PixeristFXFree.R.drawable.th_mold_filme_01, com.PixeristFXFree.R.drawable.th_mold_filme_01_mask, com.PixeristFXFree.R.drawable.th_mold_vinho_01,
    com.PixeristFXFree.R.drawable.th_mold_oval_branca,
            com.PixeristFXFree.R.drawable.th_mold_quad_circular_branco, com.PixeristFXFree.R.drawable.th_mold_quad_circular_branco_mask,
            0,
            0, com.PixeristFXFree.R.drawable.th_mold_quad_circ_2,
        com.PixeristFXFree.R.drawable.th_mold_quad_circ_2_mask,
            com.PixeristFXFree.R.drawable.th_textura_slide_01, com.PixeristFXFree.R.drawable.th_textura_slide_02_pb,
            com.PixeristFXFree.R.drawable.th_textura_slide_02,
            
    com.PixeristFXFree.R.drawable.thumb_borda01, com.PixeristFXFree.R.drawable.thumb_foco_01, com.PixeristFXFree.R.drawable.thumb_foco_02, com.PixeristFXFree.R.drawable.thumb_foco_03,
    com.PixeristFXFree.R.drawable.thumb_foco_04, com.PixeristFXFree.R.drawable.thumb_foco_05
};
   
    /**
     * These stay null until the matching setter runs; they are public and non-final, so other code
     * can also replace them directly.
     */
    public static String[] labels;
    public static String[] descriptions;
    public static String[] names;


    /**
     * Indexes 0 and 1 both name ovl_01.jpg, so from 1 to 10 index n names ovl_n; for example,
     * index 4 gives ovl_04.JPG. Extensions mix .jpg and .JPG, which matters wherever names are
     * matched case-sensitively.
     */
    public static String[] overlayFiles={"ovl_01.jpg", "ovl_01.jpg", "ovl_02.JPG", "ovl_03.jpg", "ovl_04.JPG", "ovl_05.jpg",
            "ovl_06.JPG", "ovl_07.jpg", "ovl_08.jpg", "ovl_09.JPG",
            "ovl_10.JPG"};

    /**
     * The three prefixes differ only in their last segment (img_, th_, anim_), so full images,
     * thumbnails and animations share one folder and are told apart by file-name prefix.
     */
    public static String imageUrlPrefix = "http://assets.example/images/img_";
    public static String thumbUrlPrefix = "http://assets.example/images/th_";
    public static String animUrlPrefix = "http://assets.example/images/anim_";

    /**
     * kindIndex0 through kindIndex16 each equal their own suffix and cover positions 0 to 16 of
     * the 17-entry styleNames; for example, kindIndex5 selects illustration. They are not final,
     * so reassigning one changes the style it selects.
     */
    public static int kindIndex0 = 0;
    public static int kindIndex1 = 1;
    public static int kindIndex2 = 2;
    public static int kindIndex3 = 3;
    public static int kindIndex4 = 4;
    public static int kindIndex5 = 5;
    public static int kindIndex6 = 6;
    public static int kindIndex7 = 7;
    public static int kindIndex8 = 8;
    public static int kindIndex9 = 9;
    public static int kindIndex10 = 10;
    public static int kindIndex11 = 11;
    public static int kindIndex12 = 12;
    public static int kindIndex13 = 13;
    public static int kindIndex14 = 14;
    public static int kindIndex15 = 15;
    public static int kindIndex16 = 16;

    public static String[] styleNames = new String[]{"nanquin", "graphic", "stencil", "hard_lines", "pop_blues", "illustration", "stamp", "wallpaint", "colorlines", "expression", "lautrec", "rebel", "stone", "storybook", "pop_andy", "graffiti", "victorian"};
    
    public static void setNames(String[] names)
    {
        // Keeps the caller's array by reference, unlike setLabels.
        FilterAssets.names = names;
    }
    
    public static void setLabels( String[] labels ) 
    {
    	// clone makes a shallow copy, so later writes to the caller's array leave the stored
    	// labels unchanged; the String elements are shared.
    	FilterAssets.labels = labels.clone();
	}
    
    public static void setDescriptions( String[] descriptions ) 
    {
    	// Stores the reference, so changes the caller later makes to the array show through
    	// getDescription.
    	FilterAssets.descriptions = descriptions;
	}
    
}
