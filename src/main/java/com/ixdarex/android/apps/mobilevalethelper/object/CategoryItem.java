/*
 * Models a catalog item read from JSON by Gson and works out the price to show from its modifiers.
 * getPrice adds up the quantities chosen on modifier options and their nested sub-options.
 * getBasePrice picks a starting price based on how many required "select" modifiers the item has.
 * Both rely on the two private counting checks. fromPrice() and the multi-select helper overwrite
 * the fromPrice field, and getPrice can set price to 0, so the order of calls changes later
 * results.
 */
package com.ixdarex.android.apps.mobilevalethelper.object;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CategoryItem extends BaseObject {
    @SerializedName("code")
    public String code = null;
    @SerializedName("price")
    public float price = 0;
    @SerializedName("fromPrice")
    public float fromPrice = 0;
    @SerializedName("imageUrl")
    public String imageUrl = null;
    @SerializedName("directContentParameter")
    public String directContentParameter = null;
    @SerializedName("type")
    public String type = null;
    @SerializedName("name")
    public String name = null;
    @SerializedName("internalName")
    public String internalName = null;
    @SerializedName("shortDescription")
    public String shortDescription = null;
    @SerializedName("longDescription")
    public String longDescription = null;
    @SerializedName("categoryName")
    public String categoryName = null;
    @SerializedName("outletCode")
    public String outletCode = null;
    @SerializedName("propertyCode")
    public String propertyCode = null;
    @SerializedName("categoryCode")
    public String categoryCode = null;
    @SerializedName("sectionCode")
    public String sectionCode = null;
    @SerializedName("itemCode")
    public String itemCode = null;
    @SerializedName("posItemCode")
    public String posItemCode = null;
    @SerializedName("spaItemCode")
    public String spaItemCode = null;
    @SerializedName("sosItemCode")
    public String sosItemCode = null;
    @SerializedName("printEnabled")
    public boolean printEnabled = false;
    @SerializedName("emailSharingEnable")
    public boolean emailSharingEnable = false;
    @SerializedName("qrCodeEnabled")
    public boolean qrCodeEnabled = false;
    @SerializedName("promo")
    public boolean promo = false;

    @SerializedName("directContentType")
    public String directContentType = null;
    @SerializedName("attributes")
    public ArrayList<Attribute> attributes = null;
    @SerializedName("availabilitySummary")
    public AvailabilitySummary availabilitySummary = null;
    @SerializedName("relatedCategoryItemCodes")
    public ArrayList<String> relatedCategoryItemCodes = null;
    @SerializedName("modifiers")
    public ArrayList<Modifier> modifiers = null;
    @SerializedName("itemImages")
    public ArrayList<ItemImage> itemImages = null;
    @SerializedName("isInStock")
    public boolean isInStock = false;
    @SerializedName("templateTag")
    public String templateTag = null;
    @SerializedName("position")
    public int position = 0;
    @SerializedName("cartCounter")
    public int cartCounter = 0;
    @SerializedName("buttons")
    public ArrayList<CategoryItemButton> buttons = null;

    public CategoryItem() {
    }

    /**
     * Deep copy of CategoryItem
     */
    public CategoryItem(CategoryItem source) {
        this.code = source.code;
        this.price = source.price;
        this.imageUrl = source.imageUrl;
        this.directContentParameter = source.directContentParameter;
        this.type = source.type;
        this.name = source.name;
        this.internalName = source.internalName;
        this.shortDescription = source.shortDescription;
        this.longDescription = source.longDescription;

        this.categoryCode = source.categoryCode;
        this.sectionCode = source.sectionCode;
        this.outletCode = source.outletCode;
        this.propertyCode = source.propertyCode;
        this.itemCode = source.itemCode;

        this.printEnabled = source.printEnabled;
        this.emailSharingEnable = source.emailSharingEnable;
        this.qrCodeEnabled = source.qrCodeEnabled;
        this.promo = source.promo;

        this.directContentType = source.directContentType;
        this.categoryName = source.categoryName;
        this.posItemCode = source.posItemCode;
        this.isInStock = source.isInStock;
        this.spaItemCode = source.spaItemCode;
        this.sosItemCode = source.sosItemCode;

        this.fromPrice = source.fromPrice;

        this.templateTag = source.templateTag;
        this.position = source.position;
        this.cartCounter = source.cartCounter;
        // Scalars are copied by value, but availabilitySummary is assigned by reference, so the
        // copy and the source share one AvailabilitySummary object.
        this.availabilitySummary = source.availabilitySummary;

        // Each list is rebuilt only when the source list is non-null and non-empty; an empty
        // source list leaves the copy's field null rather than empty.
        if ( source.buttons != null && source.buttons.size() > 0 ) {
            this.buttons = new ArrayList<CategoryItemButton>();
            for ( CategoryItemButton sourceInstance : source.buttons ) {
                CategoryItemButton destInstance = new CategoryItemButton( sourceInstance );
                this.buttons.add( destInstance );
            }
        }

        if ( source.attributes != null && source.attributes.size() > 0 ) {
            this.attributes = new ArrayList<Attribute>();
            for ( Attribute sourceInstance : source.attributes ) {
                Attribute destInstance = new Attribute( sourceInstance );
                this.attributes.add( destInstance );
            }
        }

        // Strings are immutable, so copying the references into a new list is enough here.
        if ( source.relatedCategoryItemCodes != null && source.relatedCategoryItemCodes.size() > 0 ) {
            this.relatedCategoryItemCodes = new ArrayList<String>();
            this.relatedCategoryItemCodes.addAll( source.relatedCategoryItemCodes );
        }

        if ( source.modifiers != null && source.modifiers.size() > 0 ) {
            this.modifiers = new ArrayList<Modifier>();
            for ( Modifier sourceInstance : source.modifiers ) {
                Modifier destInstance = new Modifier( sourceInstance );
                this.modifiers.add( destInstance );
            }
        }

        if ( source.itemImages != null && source.itemImages.size() > 0 ) {
            this.itemImages = new ArrayList<ItemImage>();
            for ( ItemImage sourceInstance : source.itemImages ) {
                ItemImage destInstance = new ItemImage( sourceInstance );
                this.itemImages.add( destInstance );
            }
        }
    }

    /**
     * Without modifiers the plain price is returned. Otherwise every option and nested sub-option
     * with a positive quantity adds quantity times price: an option with quantity 2 at 1.5 plus a
     * sub-option with quantity 1 at 0.5 gives 3.5.
     */
    public float getPrice() {
        if ( this.modifiers == null || this.modifiers.size() == 0 ) {
            return this.price;
        } else {
            float totalCost = 0;
            // With exactly one required select modifier whose options all cost something, the
            // chosen options replace the base price instead of adding to it.
            if ( isSingleSelectRequiredNonZeroModifiers() ) {
                boolean modifierSelected = false;
                for ( Modifier tmpModifier : this.modifiers ) {
                    if ( tmpModifier.modifierOptions != null && tmpModifier.modifierOptions.size() > 0 ) {
                        for ( ModifierOption modifierOption : tmpModifier.modifierOptions ) {
                            if ( modifierOption.subModifiers != null && modifierOption.subModifiers.size() > 0 ) {
                                for ( SubModifier subModifier : modifierOption.subModifiers ) {
                                    if ( subModifier.modifierOptions != null && subModifier.modifierOptions.size() > 0 ) {
                                        for ( ModifierOption subModifierOption : subModifier.modifierOptions ) {
                                            if ( subModifierOption.quantity > 0 ) {
                                                totalCost += subModifierOption.quantity * subModifierOption.price;
                                                modifierSelected = true;
                                            }
                                        }

                                    }
                                }
                            }

                            if ( modifierOption.quantity > 0 ) {
                                totalCost += modifierOption.quantity * modifierOption.price;
                                modifierSelected = true;
                            }
                        }
                    }
                }

                // When no quantity is positive, the total of 0 is not returned; price stands in
                // for it.
                if ( modifierSelected ) {
                    return totalCost;
                } else {
                    return this.price;
                }

            } else {
                // In this branch modifiers are add-ons, so their total is added on top of price.
                for ( Modifier tmpModifier : this.modifiers ) {
                    if ( tmpModifier.modifierOptions != null && tmpModifier.modifierOptions.size() > 0 ) {
                        for ( ModifierOption modifierOption : tmpModifier.modifierOptions ) {
                            if ( modifierOption.subModifiers != null && modifierOption.subModifiers.size() > 0 ) {
                                for ( SubModifier subModifier : modifierOption.subModifiers ) {
                                    if ( subModifier.modifierOptions != null && subModifier.modifierOptions.size() > 0 ) {
                                        for ( ModifierOption subModifierOption : subModifier.modifierOptions ) {
                                            if ( subModifierOption.quantity > 0 ) {
                                                totalCost += subModifierOption.quantity * subModifierOption.price;
                                            }
                                        }

                                    }
                                }
                            }

                            if ( modifierOption.quantity > 0 ) {
                                totalCost += modifierOption.quantity * modifierOption.price;
                            }
                        }
                    }
                }

                // Setting price to 0 here changes the object itself, and isFromPrice stays true
                // afterwards. For example, price 10, fromPrice 8 and a modifier total of 3 return
                // 3 on this call and on every later call.
                if ( isFromPrice() ) {
                    this.price = 0;
                }
                return this.price + totalCost;
            }
        }
    }

    /**
     * The single-selector check runs first, so an item can take that path even when it has two
     * required selects. Example: required selects A with options 2 and 3, and B with options 0 and
     * 4. Only A counts, so with A listed first fromPrice() returns 2. A lone required select that
     * has a zero-priced option matches neither check, so price is returned.
     */
    public float getBasePrice() {
        if ( isSingleSelectRequiredNonZeroModifiers() ) {
            return fromPrice();
        } else if ( isMultiSingleSelectRequiredNonZeroModifiers() ) {
            return fromPriceForMultiSingleSelectRequiredNonZeroModifiers();
        } else {
            return this.price;
        }
    }

    /**
     * True when fromPrice is positive and differs from price: 8 against 10 gives true, while 8
     * against 8, or 0 against 10, gives false.
     */
    public boolean isFromPrice() {
        return fromPrice != price && fromPrice > 0;
    }

    /**
     * Counts required modifiers whose type is "select" in any letter case and whose options are
     * all non-zero. A modifier with an empty option list still counts, because nothing clears its
     * flag. The check returns false as soon as a second such modifier is found, so it is true only
     * for exactly one.
     */
    private boolean isSingleSelectRequiredNonZeroModifiers() {
        int countOfModifiersRequiringSelection = 0;
        boolean isSingleSelectRequiredNonZeroModifiers = false;

        if ( modifiers != null && modifiers.size() > 0 ) {
            for ( Modifier tmpModifier : modifiers ) {
                if ( tmpModifier.isRequired &&
                        tmpModifier.type != null &&
                        tmpModifier.type.toLowerCase().equals( "select" ) ) {
                    boolean isAllOptionsNonZeroPrices = true;
                    for ( ModifierOption tmpModifierOption : tmpModifier.modifierOptions ) {
                        if ( tmpModifierOption.price == 0 ) {
                            isAllOptionsNonZeroPrices = false;
                            break;
                        }
                    }

                    if ( isAllOptionsNonZeroPrices ) {
                        countOfModifiersRequiringSelection++;
                    }

                    if ( countOfModifiersRequiringSelection > 1 ) {
                        return false;
                    }
                }
            }
        }

        isSingleSelectRequiredNonZeroModifiers = ( countOfModifiersRequiringSelection == 1 );

        return isSingleSelectRequiredNonZeroModifiers;
    }

    /**
     * Unlike the single check, option prices are ignored here, so any two required select
     * modifiers make this true.
     */
    private boolean isMultiSingleSelectRequiredNonZeroModifiers() {
        int countOfModifiersRequiringSelection = 0;
        boolean isMultiSingleSelectRequiredNonZeroModifiers = false;

        if ( modifiers != null && modifiers.size() > 0 ) {
            for ( Modifier tmpModifier : modifiers ) {
                if ( tmpModifier.isRequired &&
                        tmpModifier.type != null &&
                        tmpModifier.type.toLowerCase().equals( "select" ) ) {
                    countOfModifiersRequiringSelection++;
                }
            }
        }

        isMultiSingleSelectRequiredNonZeroModifiers = ( countOfModifiersRequiringSelection > 1 );

        return isMultiSingleSelectRequiredNonZeroModifiers;
    }

    /**
     * Prefers the imageUrl field. When that is null or empty, it falls back to the url of the
     * first itemImages entry, and it returns null when there is none.
     */
    public String getImageUrl() {
        if ( !TextUtils.isEmpty( imageUrl ) ) {
            return imageUrl;
        } else if ( itemImages != null && itemImages.size() > 0 ) {
            return itemImages.get( 0 ).url;
        } else {
            return null;
        }
    }

    /**
     * Overwrites the fromPrice field with the cheapest option of the first required "select" modifier
     * found and returns it.
     */
    public float fromPrice() {
        // When this check fails, the loop is skipped, price is returned and the fromPrice field
        // keeps its previous value.
        if ( isSingleSelectRequiredNonZeroModifiers() ) {
            // Get Selector Modifier
            for ( Modifier tmpModifier : modifiers ) {
                if ( tmpModifier.isRequired &&
                        tmpModifier.type != null && tmpModifier.type.toLowerCase().equals( "select" ) &&
                        tmpModifier.modifierOptions != null &&
                        tmpModifier.modifierOptions.size() > 0 ) {

                    fromPrice = 0;

                    // Determine min cost of modifier options
                    for ( ModifierOption tmpModifierOption : tmpModifier.modifierOptions ) {
                        // A running value of 0 counts as not yet set, so the next option's price
                        // replaces it: options 4, 2.5 and 3 give 4, then 2.5, then 2.5.
                        fromPrice = fromPrice == 0 ? tmpModifierOption.price : Math.min( fromPrice, tmpModifierOption.price );
                    }

                    return fromPrice;
                }
            }
        }

        // No selector modifier found, return the plain price
        return price;
    }

    /**
     * Sums the cheapest option price of every required select modifier. Example:
     * options 2+3 and 4 give 6. Callers must ensure modifiers is non-null.
     */
    private float fromPriceForMultiSingleSelectRequiredNonZeroModifiers() {

        // Reset before summing, so repeated calls don't accumulate onto an earlier result.
        fromPrice = 0;

        for ( Modifier tmpModifier : modifiers ) {
            if ( tmpModifier.type != null && tmpModifier.type.toLowerCase().equals( "select" ) ) {
                if ( tmpModifier.modifierOptions != null && tmpModifier.modifierOptions.size() > 0 &&
                        tmpModifier.isRequired ) {
                    // Seeding with the first option's price lets a zero-priced option count as a
                    // real minimum, unlike the running value in fromPrice().
                    float minOptionPrice = tmpModifier.modifierOptions.get( 0 ).price;
                    for ( ModifierOption tmpModifierOption : tmpModifier.modifierOptions ) {
                        minOptionPrice = Math.min( minOptionPrice, tmpModifierOption.price );
                    }
                    fromPrice += minOptionPrice;
                }
            }
        }

        // A sum of 0, for example when every cheapest option is free, falls back to price, while
        // the fromPrice field keeps 0.
        if ( fromPrice == 0 ) {
            return price;
        }

        return fromPrice;
    }
}
