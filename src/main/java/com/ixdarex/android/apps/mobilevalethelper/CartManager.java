/*
 * Holds the app's cart state in static maps shared across the process, keyed mostly by outlet
 * code, with per-item counts keyed by category item code. Adding an item checks its modifiers,
 * creates the outlet's cart on first use, updates counts, saves the cart through ContentManager
 * and reports the outcome to a CartManagerListener cast from the passed Context. Changing delivery
 * time or location drops the cached BasketContent and calls submitBasket. That starts an intent
 * service to add items to a server basket while no basket code is cached, and to place the order
 * once one is.
 */
package com.ixdarex.android.apps.mobilevalethelper;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ixdarex.android.apps.mobilevalethelper.api.Responses.BasketContent;
import com.ixdarex.android.apps.mobilevalethelper.api.Responses.GuestOrderContent;
import com.ixdarex.android.apps.mobilevalethelper.api.Responses.RegisterAssetResponseDetailsAssetContent;
import com.ixdarex.android.apps.mobilevalethelper.library.CartManagerListener.CartManagerListener;
import com.ixdarex.android.apps.mobilevalethelper.object.CategoryItem;
import com.ixdarex.android.apps.mobilevalethelper.object.DeliveryLocation;
import com.ixdarex.android.apps.mobilevalethelper.object.DeliveryLocationArea;
import com.ixdarex.android.apps.mobilevalethelper.object.Modifier;
import com.ixdarex.android.apps.mobilevalethelper.object.ModifierOption;
import com.ixdarex.android.apps.mobilevalethelper.object.NonVerifiedGuestField;
import com.ixdarex.android.apps.mobilevalethelper.object.OrderItem;
import com.ixdarex.android.apps.mobilevalethelper.object.OrderItemModifier;
import com.ixdarex.android.apps.mobilevalethelper.object.OrderItemModifierOption;
import com.ixdarex.android.apps.mobilevalethelper.object.OutletSettings;
import com.ixdarex.android.apps.mobilevalethelper.object.PaymentRecord;
import com.ixdarex.android.apps.mobilevalethelper.object.PaymentType;
import com.ixdarex.android.apps.mobilevalethelper.object.ShoppingCartItem;
import com.ixdarex.android.apps.mobilevalethelper.object.SubModifier;
import com.ixdarex.android.apps.mobilevalethelper.service.AssetApiIntentService;
import com.ixdarex.android.apps.mobilevalethelper.service.GuestApiIntentService;
import com.ixdarex.android.apps.mobilevalethelper.service.NonGuestApiIntentService;
import com.ixdarex.android.apps.mobilevalethelper.utils.DebugLog;
import com.ixdarex.android.apps.mobilevalethelper.utils.DeliveryOption;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * This class manages shopping carts: cart item count, delivery time and location option, guest number and comment.
 */
public class CartManager extends BaseManager {
	private static final String TAG = "CartManager";
    /**
     * Codes passed as the first argument of CartManagerListener.onAddToCartFailed: 100 when
     * another outlet's cart with items blocks the add, 101 when the outlet's cart is missing or
     * its add call returns false, 102 when a required modifier has no value or selection.
     */
    public static final int ERROR_CODE_ANOTHER_OUTLET_BASKET_ALREADY_EXISTS = 100; 
    public static final int ERROR_CODE_ITEM_LIMIT_REACHED = 101; 
    public static final int ERROR_CODE_MANDATORY_MODIFIER_MISSING = 102; 

	/**
	 * Keyed by outlet code; getDefaultCart inspects only the first entry in hash iteration order,
	 * and getCart and the payment methods go through it.
	 */
	private static Map<String, ShoppingCart> mCartMap;
	private static Map<String, DeliveryLocationArea> mDeliveryAreaMap;
	/**
	 * Public and keyed by outlet code; a null value, as initiateCart stores, means no location has
	 * been chosen.
	 */
	public static Map<String, DeliveryLocation> mDeliveryLocationMap;
	private static Map<String, Integer> mDeliveryLocationOptionMap;
	private static Map<String, Integer> mDeliveryTimeOptionMap;
	private static Map<String, Date> mDeliveryTimeMap;
	/**
	 * Running quantity per category item code, summed over all carts; rebuilt by restoreCart and
	 * replaced by clearCart, clearAllCarts, onPostBasketSucceed, and initiateCart when no cart
	 * existed.
	 */
	private static Map<String, Integer> mItemsInCartMap = new HashMap<String, Integer>();
	private static Map<String, String> mCommentsMap = new HashMap<String, String>();
	private static Map<String, Integer> mNumberOfGuestsMap = new HashMap<String, Integer>();
	private static Map<String, ArrayList<NonVerifiedGuestField>> mNonVerifiedGuestFieldsMap = new HashMap<String, ArrayList<NonVerifiedGuestField>>();
	/**
	 * Last server basket per outlet; a missing entry, or one without a basketCode, makes
	 * submitBasket add items to a basket instead of placing the order. Field initializers and the
	 * static block run in source order, so the static block's new map replaces this one.
	 */
	private static Map<String, BasketContent> mBasketContentMap = new HashMap<String, BasketContent>();
	/**
	 * Keyed by item code, not outlet code; both related-item maps are emptied by clearCart.
	 */
	private static Map<String, String> mRelatedParentCategoryItemCodeMap = new HashMap<String, String>(); 
	private static Map<String, Integer> mRelatedItemQuantityMap = new HashMap<String, Integer>(); 
	
	/**
	 * Reassigned from whichever Context the latest listener-using method received, so it points at
	 * the most recent caller.
	 */
	private static CartManagerListener cartManagerListener;
	
	static {
        mCartMap = new HashMap<String, ShoppingCart>();
        mBasketContentMap = new HashMap<String, BasketContent>();
        mDeliveryAreaMap = new HashMap<String, DeliveryLocationArea>();
        mDeliveryLocationMap = new HashMap<String, DeliveryLocation>();
        mDeliveryLocationOptionMap = new HashMap<String, Integer>();
        mDeliveryTimeOptionMap = new HashMap<String, Integer>();
        mDeliveryTimeMap = new HashMap<String, Date>();
	}
	
	/**
	 * Creates an empty cart for the outlet and, when the outlet has no delivery option yet, picks
	 * a default from its OutletSettings; an option chosen earlier is kept. The item-count map is
	 * reset only when no cart existed before.
	 */
	private static void initiateCart(Context context, String outletCode, 
			String outletName) {
		
		if (mCartMap == null || mCartMap.size() == 0) {
			mCartMap = new HashMap<String, ShoppingCart>();
			mItemsInCartMap = new HashMap<String, Integer>();
		}
		if (outletCode != null) {
			ShoppingCart cart = new ShoppingCart(ContentManager.getPropertyCode());
			cart.outletCode = outletCode;
			cart.outletName = outletName;
			mCartMap.put(outletCode, cart);

            // A missing entry counts as DELIVERY_OPTION_NONE, which triggers the default choice
            // below; for example, settings with allowDeliverToRoom false and allowCollection true
            // yield pick-up.
            int deliveryLocationOption = mDeliveryLocationOptionMap.get(outletCode) != null ? 
            		mDeliveryLocationOptionMap.get(outletCode) : DeliveryOption.DELIVERY_OPTION_NONE; 
            
            if (deliveryLocationOption == DeliveryOption.DELIVERY_OPTION_NONE) {
    			OutletSettings outletSettings = ContentManager.getOutletSettings(outletCode);
    			if (outletSettings != null) {
    				// 1: deliver to room, 2: collection, 3: designated location
		            if (outletSettings.allowDeliverToRoom) {
		            	deliveryLocationOption = DeliveryOption.DELIVERY_OPTION_MY_ROOM; 
		            } else if (outletSettings.allowCollection) {
		            	deliveryLocationOption = DeliveryOption.DELIVERY_OPTION_PICK_UP; 
		            } else {
		            	deliveryLocationOption = DeliveryOption.DELIVERY_OPTION_DELIVER_TO; 
		            }
		            // The new cart is still empty, so the option is stored without submitting the basket.
		            mDeliveryLocationOptionMap.put(outletCode, deliveryLocationOption);
		            // Storing null area and location makes getDeliveryArea and getDeliveryLocation
		            // return null, and the outlet's cached basket is dropped.
		            mDeliveryAreaMap.put(outletCode, null);
		            mDeliveryLocationMap.put(outletCode, null);
		            mBasketContentMap.remove(outletCode);
    			}
            }
		}
	}

	/**
	 * Returns the value of the first entry in HashMap iteration order; the break means only that
	 * entry is inspected, so a null value there gives null even if other carts exist. A null or
	 * empty map also gives null.
	 */
	public static ShoppingCart getDefaultCart() {
		if (mCartMap != null && mCartMap.size() > 0) {
            for (Map.Entry<String, ShoppingCart> entry : mCartMap.entrySet()) {
			    if (entry.getValue() != null) {
			    	return mCartMap.get(entry.getKey());
			    }
			    break;
            }
		}
		return null;
	}

	/**
	 * Counts items of the default cart only, whatever outlet it belongs to; 0 when there is no
	 * cart.
	 */
	public static int getNumberOfItemsInCart() {
		ShoppingCart cart = getDefaultCart();
		if (cart != null) {
			return cart.countItems();
		} else {
			return 0;
		}
	}

	/**
	 * Returns the default cart only when it belongs to the given outlet, so a cart stored under
	 * this code but not first in iteration order yields null. The default cart's outletCode must
	 * not be null here.
	 */
	public static ShoppingCart getCart(String outletCode) {
		ShoppingCart cart = getDefaultCart();
		if (cart != null && cart.outletCode.equals(outletCode)) {
			return cart;
		} else {
			return null;
		}
	}
	
	/**
	 * Defaults to DELIVERY_OPTION_NOW when no option was set for the outlet.
	 */
	public static int getDeliveryTimeOption(String outletCode) {
        return mDeliveryTimeOptionMap != null && mDeliveryTimeOptionMap.get(outletCode) != null ? 
                mDeliveryTimeOptionMap.get(outletCode) : DeliveryOption.DELIVERY_OPTION_NOW; 
	}
	
	/**
	 * Falls back to getDefaultDeliveryTime, which also stores the time it computes, so repeated
	 * calls return that first moment until setDeliveryTime or onPostBasketSucceed changes it.
	 */
	public static Date getDeliveryTime(String outletCode) {
        Date deliveryTime;
        if (mDeliveryTimeMap.get(outletCode) != null) {
        	deliveryTime = mDeliveryTimeMap.get(outletCode); 
        } else {
        	deliveryTime = getDefaultDeliveryTime(outletCode);
        }
        return deliveryTime;
	}
	
	public static Date getDefaultDeliveryTime(String outletCode) {
        // Taken before any time zone change; kept when the property time zone is null or reading
        // it throws.
        Date deliveryTime = Calendar.getInstance().getTime();
        try {
    		String propertyTimeZone = PropertyManager.getPropertyTimeZone();
    		if (propertyTimeZone != null) {
        		// TimeZone.setDefault changes the default for the whole process, so every later
        		// Calendar and date format uses the property's zone, not just this method.
        		TimeZone.setDefault(TimeZone.getTimeZone(propertyTimeZone));
        		Calendar cal = Calendar.getInstance();
        		deliveryTime = cal.getTime();
        	}
        } catch (Exception e) {
        	e.printStackTrace();
        }

        long dt = deliveryTime.getTime();
        // The value is wrapped in a fresh Date with the same milliseconds before being cached and
        // returned.
        deliveryTime = new Date(dt);
        mDeliveryTimeMap.put(outletCode, deliveryTime);
        
    	DebugLog.d(TAG, "getDefaultDeliveryTime: " + deliveryTime.toString());
    	
        return deliveryTime;
	}
	
	/**
	 * Records the option and time, drops the cached basket and resubmits, so with items in the
	 * cart a new addItemsToBasket request goes out; with an empty cart the listener only receives
	 * "Cart empty".
	 */
	public static void setDeliveryTime(Context context, String outletCode
			, int deliveryTimeOption, Date deliveryTime) {
		mDeliveryTimeOptionMap.put(outletCode, deliveryTimeOption);
		mDeliveryTimeMap.put(outletCode, deliveryTime);
		mBasketContentMap.remove(outletCode);
		submitBasket(context, outletCode);
	}

	/**
	 * Returns DELIVERY_OPTION_NONE when nothing is stored.
	 */
	public static int getDeliveryLocationOption(String outletCode) {
        return mDeliveryLocationOptionMap != null && mDeliveryLocationOptionMap.get(outletCode) != null ? 
        		mDeliveryLocationOptionMap.get(outletCode) : DeliveryOption.DELIVERY_OPTION_NONE; 
	}
	
	
	public static DeliveryLocation getDeliveryLocation(String outletCode) {
        return mDeliveryLocationMap != null && mDeliveryLocationMap.get(outletCode) != null ? 
                mDeliveryLocationMap.get(outletCode) : null; 
	}
	
	/**
	 * Does nothing when allowAddingToCart refuses, that is when another outlet's cart still holds
	 * items; that check may also remove another outlet's empty cart. Otherwise it stores the
	 * choice, drops the cached basket and resubmits whenever a default cart exists.
	 */
	public static void setDeliveryLocation(Context context, String outletCode
            , int deliveryLocationOption, DeliveryLocationArea deliveryLocationArea
            , DeliveryLocation deliveryLocation) {
		boolean allowAdding = allowAddingToCart(outletCode);
		if (allowAdding) {
			mDeliveryLocationOptionMap.put(outletCode, deliveryLocationOption);
			mDeliveryAreaMap.put(outletCode, deliveryLocationArea);
			mDeliveryLocationMap.put(outletCode, deliveryLocation);
			mBasketContentMap.remove(outletCode);
			
			ShoppingCart cart = getDefaultCart();
			if (cart != null){
				submitBasket(context, outletCode);
			}
		}
	}
	
	public static DeliveryLocationArea getDeliveryArea(String outletCode) {
        return mDeliveryAreaMap != null && mDeliveryAreaMap.get(outletCode) != null ? 
                mDeliveryAreaMap.get(outletCode) : null; 
	}
	
	/**
	 * Maps an OrderItem onto its catalog CategoryItem and adds that through the other overload;
	 * returns false when orderItem is null or the catalog has no item with its code for the
	 * outlet.
	 */
	public static boolean addItemToCart(Context context, String outletCode, String outletName
			, String outletCurrency, OrderItem orderItem, int printerGroupId, String itemComments) {
		
		if (orderItem == null) {
			return false;
		}
		
		CategoryItem categoryItem = ContentManager.getCategoryItem(orderItem.code ,outletCode);
		if (categoryItem != null) {
			// For every modifier option named in the order, the matching catalog option gets
			// quantity 1, so the required-selection check in the other overload counts it as
			// chosen; options not named keep whatever quantity they had. The writes go to the
			// objects returned by ContentManager.getCategoryItem.
			if (orderItem.modifiers != null && categoryItem.modifiers != null) {
				for (OrderItemModifier oim : orderItem.modifiers) {
					for (Modifier m : categoryItem.modifiers) {
						if (m.code.equals(oim.code)) {
							if (oim.options != null && m.modifierOptions != null){
								for (OrderItemModifierOption oimo : oim.options) {
									for (ModifierOption mo: m.modifierOptions) {
										if (mo.code.equals(oimo.code)) {
											mo.quantity = 1;
										}
									}
								}
							}
						}
					}
				}
			}
		}
		if (categoryItem != null && addItemToCart(context, outletCode, outletName, outletCurrency
				, categoryItem, printerGroupId, itemComments)) {
			return true;
		} else {
			return false;
		}
	}
	
    /**
     * Add item to cart.
     */
    public static boolean addItemToCart(Context context, String outletCode, String outletName
    		, String outletCurrency, CategoryItem categoryItem, int printerGroupId, String itemComments) {
    	// The Context must implement CartManagerListener, otherwise this cast throws
    	// ClassCastException. Every outcome below goes through it except a null categoryItem or a
    	// printerGroupId that is not positive, which returns false without a callback.
    	cartManagerListener = (CartManagerListener) context;
    	ShoppingCartItem shoppingCartItem = new ShoppingCartItem(outletCurrency, categoryItem, printerGroupId, itemComments);

    	boolean allowAddingItem = true;
    	boolean allowAdding = allowAddingToCart(outletCode);
    	if (!allowAdding) {
    		allowAddingItem = false;
    		cartManagerListener.onAddToCartFailed(ERROR_CODE_ANOTHER_OUTLET_BASKET_ALREADY_EXISTS, null, 0, shoppingCartItem);
    	} else {
            // printerGroupId serves both as this gate (must be above 0) and as the amount passed
            // to ShoppingCart.add and added to the item's running count.
            if (categoryItem != null && printerGroupId > 0) {
            	if (categoryItem.modifiers != null && categoryItem.modifiers.size() > 0) {
	                // Positions in categoryItem.modifiers whose required selection is missing;
	                // index advances for every entry, null ones included, so positions match the
	                // list. A required text modifier with an empty value ends the check at once,
	                // reporting index -1 and no list.
	                ArrayList<Integer> problemModifierIndexes = new ArrayList<Integer>();
                    boolean valid = false;
                    int index = 0;
	                for (Modifier mm : categoryItem.modifiers) {
	                	if (mm != null && mm.type != null) {
                            // Verify first if text and required. If it is, and the value is null, do not add item to cart, return false.
                            if ((mm.type.equalsIgnoreCase("text")) && mm.isRequired && TextUtils.isEmpty(mm.value)) {
                                allowAddingItem = false;
                        		cartManagerListener.onAddToCartFailed(ERROR_CODE_MANDATORY_MODIFIER_MISSING, null, -1, shoppingCartItem);
                                return allowAddingItem;
                            }
                            // Verify if select and there is a modifier is required and quantity of each option is zero. If so, do not add item to cart return false.
                            if (mm.type.equalsIgnoreCase("select") || mm.type.toLowerCase().contains("multi")) {
	                        	if (mm.isRequired && mm.modifierOptions != null && mm.modifierOptions.size() > 0) {
	                        		// valid is rewritten for each option, so after the loop it
	                        		// tells whether some option, or an option of one of its sub
	                        		// modifiers, has a quantity above 0. Example: quantities 0 and
	                        		// 2 stop at the second with valid true; quantities 0 and 0,
	                        		// where the first option has a select sub modifier holding an
	                        		// option with quantity 1, also end valid.
	                        		for (ModifierOption option: mm.modifierOptions) {
	                        			if (option.quantity > 0) {
	                        				valid = true;
	                        			} else {
	                        				valid = false;
	                        			}
	                        			if (valid) { 
	                        				// Modifier is valid. Do not check sub modifiers.
	                        				break;
	                        			} else {
	                        				// Modifier is not valid. Check sub modifiers.
	                        				if (option.subModifiers != null && option.subModifiers.size() > 0) {
		        	                				for (SubModifier submod : option.subModifiers) {
			        	                				// submod.type must not be null here, unlike the
			        	                				// outer modifier, whose type is checked first.
			        	                				if (submod.type.equalsIgnoreCase("select") || submod.type.toLowerCase().contains("multi")) {
				        	                				if (submod.modifierOptions != null && submod.modifierOptions.size() > 0) {
				        	                        			for (ModifierOption option2: submod.modifierOptions) {
				        	                        				if (option2.quantity > 0) {
				        	                            				// Sub modifier is valid.
				        	                        					valid = true;
				        	                            				break;
				        	                        				}
				        	                        			}
			        	                				}
			        	                			}
			        	                			if (valid) {
			        	                				// Sub modifier is valid. No need to check further sub modifiers or options.
			        	                				break;
			        	                			}
		        	                			}
	        	                			
	                        				if (valid) {
	                            				// Modifier is valid.
	                        					break;
	        	                			}
	        	                		}
	                        			}
	                        		} // for
	                        		
	            					// Only reached for required select-like modifiers that have
	            					// options, so other modifiers never add an index.
	            					if (!valid) {
	        	                		problemModifierIndexes.add(index);
	        	                	}
	                        	}
	                        }
	                	}
	                	index++;
                    } // for
	                
	                // All missing required selections are reported together in one callback, with
	                // the list of their positions.
	                if (problemModifierIndexes.size() > 0) {
	                	allowAddingItem = false;
	                	cartManagerListener.onAddToCartFailed(ERROR_CODE_MANDATORY_MODIFIER_MISSING, problemModifierIndexes, -1, shoppingCartItem);
	                	return allowAddingItem;
	                }
            	}
            	// The cart is created only when none is stored under this outlet; initiateCart
            	// also sets a default delivery option.
            	if (mCartMap == null) {
					mCartMap = new HashMap<String, ShoppingCart>();
				}
				if (mCartMap.get(outletCode) == null) {
					initiateCart(context, outletCode, outletName);
				}
				// getCart goes through getDefaultCart, so the add happens only if the first cart
				// in the map is this outlet's. Example: a stored count of 2 for the item code and
				// printerGroupId 1 give 3.
				if (getCart(outletCode) != null 
                        && getCart(outletCode).add(shoppingCartItem, printerGroupId, 0, itemComments)) {
					int itemQuantityInCart = mItemsInCartMap.get(categoryItem.code) != null ? 
							mItemsInCartMap.get(categoryItem.code) + printerGroupId : printerGroupId;
					mItemsInCartMap.put(categoryItem.code, itemQuantityInCart);

					cartManagerListener.onItemAddToCartSucceeded(categoryItem, printerGroupId);
					// Each successful add saves this outlet's cart through ContentManager.
					saveCart(outletCode);
				} else {
                	allowAddingItem = false;
            		cartManagerListener.onAddToCartFailed(ERROR_CODE_ITEM_LIMIT_REACHED, null, 0, shoppingCartItem);
				}
            } else {
            	allowAddingItem = false;
            }
    	}
    	
    	return allowAddingItem;
    }

	/**
	 * False only when the default cart belongs to another outlet and still has items. When that
	 * other cart is empty, adding is allowed and that other outlet's empty cart is removed.
	 */
	private static boolean allowAddingToCart(String outletCode) {
		boolean allowAdding = true;
		ShoppingCart defaultCart = getDefaultCart();
    	if (defaultCart != null) {
    		// The default cart's outletCode must not be null; the same outlet always allows
    		// adding.
    		if (!defaultCart.outletCode.equals(outletCode)) {
    			if (defaultCart.items == null || defaultCart.items.size() == 0) {
    				mCartMap.remove(defaultCart.outletCode);
    			} else {
	    			allowAdding = false;
    			}
    		}
    	}
		return allowAdding;
	}

	/**
	 * Get cart total.
	 */
	public static float getTotal(String outletCode) {
	    // Reads the cart's total field, which setBasketContent overwrites from the server basket;
	    // 0 when the outlet has no cart.
	    return mCartMap != null && mCartMap.get(outletCode) != null ? mCartMap.get(outletCode).total : 0f;
	}
	
	/**
	 * A null outlet code clears every cart and cached basket. Either way, item counts and both
	 * related-item maps are reset for all outlets, and ContentManager.clearCart receives the same
	 * code.
	 */
	public static void clearCart(String outletCode) {
		if (outletCode != null) {
			mBasketContentMap.remove(outletCode);
			mCartMap.remove(outletCode);
		} else {
			mBasketContentMap.clear();
			mCartMap.clear();
		}
		mItemsInCartMap = new HashMap<String, Integer>();

		mRelatedParentCategoryItemCodeMap.clear();
		mRelatedItemQuantityMap = new HashMap<String, Integer>();
		
		ContentManager.clearCart(outletCode);		
	}
	
	/**
	 * Unlike clearCart, leaves the related-item maps, comments and delivery choices untouched.
	 */
	static void clearAllCarts() {
		mCartMap = new HashMap<String, ShoppingCart>();
		mBasketContentMap = new HashMap<String, BasketContent>();
		mItemsInCartMap = new HashMap<String, Integer>();
		
		ContentManager.clearCart(null);		
	}
	
	/**
	 * Caches the server basket and copies its amounts onto the outlet's cart; a null basket is
	 * cached but leaves the cart's figures unchanged. Example: total 20, delivery charge 3 and POS
	 * surcharge 2 give a cart total of 25, and a service charge of the flat extra charges plus 2.
	 */
	public static void setBasketContent(String outletCode, BasketContent basketContent) {
		mBasketContentMap.put(outletCode, basketContent);

		if (mCartMap != null && mCartMap.get(outletCode) != null && basketContent != null) {
			mCartMap.get(outletCode).total = basketContent.total + basketContent.deliveryChargeAmount + basketContent.posTotalSurcharge;
			mCartMap.get(outletCode).deliveryCharge = basketContent.deliveryChargeAmount;
			mCartMap.get(outletCode).serviceCharge = basketContent.gxpFlatExtraCharges + basketContent.posTotalSurcharge;
			mCartMap.get(outletCode).tax = basketContent.gxpTaxForExtraCharges + basketContent.posTaxChargeAmount;
		}
	}
	
	public static BasketContent getBasketContent(String outletCode) {
		return mBasketContentMap.get(outletCode);
	}
	
	/**
	 * Saves only when the outlet has a cart; after clearCart has removed it, nothing is written.
	 */
	private static void saveCart(String outletCode) {
		if (mCartMap.size() > 0) {
			ShoppingCart cart = mCartMap.get(outletCode);
			if (cart != null ) {
				ContentManager.saveCart(outletCode, cart);
			}
		}
	}
	
	/**
	 * Loads saved carts only when none are in memory, so a call after carts exist does nothing.
	 * Item counts are rebuilt by summing quantities per item code across all restored carts; for
	 * example, quantity 2 in one cart and 1 in another give 3.
	 */
	public static void restoreCart() {
		if (mCartMap == null || mCartMap.size() == 0) {
			mCartMap = new HashMap<String, ShoppingCart>();
			mItemsInCartMap = new HashMap<String, Integer>();
			
			ArrayList<ShoppingCart> carts = ContentManager.restoreCart();
			if (carts != null && carts.size() > 0) {
				for (ShoppingCart cart : carts) {
					if (cart != null) {
						mCartMap.put(cart.outletCode, cart);

						if (cart.items != null && cart.items.size() > 0) {
							for (ShoppingCartItem item: cart.items) {
								if (item != null && item.item != null) {
									int totalNumberInCart = item.quantity;
									totalNumberInCart += mItemsInCartMap.get(item.item.code) != null ? mItemsInCartMap.get(item.item.code) : 0;
									mItemsInCartMap.put(item.item.code, totalNumberInCart);
								}
							}
						}
					}
				}
			}
		}
	}
	
    /**
     * shoppingCartItem and its item must be non-null, since both are used in logging and counting.
     * A resulting quantity of 0 or less removes the line, e.g. quantity 1 with delta -1; if that
     * empties the cart, clearCart drops the cart and its cached basket.
     */
    public static void update(String outletCode, ShoppingCartItem shoppingCartItem, int quantityDelta) {
		DebugLog.d(TAG, "update " + shoppingCartItem.item.name + " delta " + quantityDelta);

		if (mCartMap != null && mCartMap.get(outletCode) != null) {
			if (shoppingCartItem.quantity + quantityDelta > 0) {
				mCartMap.get(outletCode).update(shoppingCartItem, shoppingCartItem.quantity + quantityDelta);
			} else {
				mCartMap.get(outletCode).remove(shoppingCartItem);
			}
			
			// Clearing here also replaces mItemsInCartMap, so the count written below starts from
			// a fresh map.
			if (mCartMap.get(outletCode).items == null || mCartMap.get(outletCode).items.size() == 0) {
				clearCart(outletCode);
			}
		}
		int totalNumberInCart = 0;
		// With a stored count the delta is applied, e.g. 3 and -1 give 2; without one the code
		// stores 0, which is also what happens right after clearCart has run above.
		totalNumberInCart += mItemsInCartMap.get(shoppingCartItem.item.code) != null ? mItemsInCartMap.get(shoppingCartItem.item.code) + quantityDelta : totalNumberInCart;
		mItemsInCartMap.put(shoppingCartItem.item.code, totalNumberInCart);
		
		// Nothing is saved once clearCart has removed the cart.
		saveCart(outletCode);
	}

	/**
	 * Returns 0 when the item code has no count.
	 */
	public static int getTotalOfThisItemInCart(String itemCode) {
		int totalNumberInCart = 0;
		if (mCartMap != null && mItemsInCartMap != null && mItemsInCartMap.get(itemCode) != null) {
			totalNumberInCart = mItemsInCartMap.get(itemCode);
		}
		return totalNumberInCart;
	}

	public static boolean isCartEmpty(String outletCode) {
		return mCartMap == null || mCartMap.get(outletCode) == null 
		|| mCartMap.get(outletCode).items == null
		|| mCartMap.get(outletCode).items.size() == 0;
	}

	/**
	 * Matches by item code only, so lines of the same item with different modifiers are not told
	 * apart; returns the first matching outlet in hash iteration order. shoppingCartItem.item must
	 * be non-null once any cart has items.
	 */
	public static String searchOutletCodeByItem(ShoppingCartItem shoppingCartItem) {
		if (shoppingCartItem != null && mCartMap != null && mCartMap.size() > 0) {
            for (Map.Entry<String, ShoppingCart> entry : mCartMap.entrySet()) {
			    if (entry.getValue() != null) {
			    	ShoppingCart cart = entry.getValue();
			    	if (cart != null && cart.items != null && cart.items.size() > 0) {
			    		for (ShoppingCartItem item : cart.items) {
			    			if (item != null && item.item != null 
			    					&& item.item.code.equals(shoppingCartItem.item.code)) {
			    				return entry.getKey();
			    			}
			    		}
			    	}
			    }
            }
		}
		return null;
	}

	/**
	 * Starts the addItemsToBasket request for the outlet's items and reports failures through the
	 * listener cast from the application Context, which must therefore implement
	 * CartManagerListener. The cached basket is dropped first, even when the method then returns
	 * early.
	 */
	public static void addToBasket(Context context, String outletCode) {
		mBasketContentMap.remove(outletCode);
		
		if (context.getApplicationContext() == null) {
        	return;
        }
		cartManagerListener = (CartManagerListener) context.getApplicationContext();

		if (outletCode != null && getCart(outletCode) != null && getCart(outletCode).items != null 
				&& getCart(outletCode).items.size() > 0) {
			Intent intent = null;
			// isFnb selects the non-guest service; isGV selects the asset service, which needs a
			// stored asset registration. Otherwise a signed-in guest uses the guest service and
			// anyone else the non-guest service.
			if (GuestManager.isFnb()) {
				intent = new Intent(context, NonGuestApiIntentService.class);
			} else if (ContentManager.isGV()) { // HOD or Asset user interface
				// Check if asset is registered.
				RegisterAssetResponseDetailsAssetContent assetRegistration = ContentManager.getAssetRegistration();
				if (assetRegistration == null) {
					cartManagerListener.onSubmitCartFailed("Guest not logged in");
					return;
				}
				intent = new Intent(context, AssetApiIntentService.class);
				intent.putExtra("DEVICE_ID", assetRegistration.assetId);
				intent.putExtra("ASSET_KEY", assetRegistration.assetKey);
				intent.putExtra("ROOM", assetRegistration.roomNumber);
			} else { // Guest user interface
				// Unlike submitBasket, an unsigned guest is sent to the non-guest service here
				// without checking allowNonVerifiedGuests.
				if (!GuestManager.isSignedIn()) {
					intent = new Intent(context, NonGuestApiIntentService.class);
				} else {
					// Guest is signed in.
					intent = new Intent(context, GuestApiIntentService.class);
					
					intent.putExtra("LAST_NAME", GuestManager.getUser().lastName);
					intent.putExtra("ROOM", GuestManager.getUser().roomNumber);
				}
			}
			intent.putExtra("OUTLET_CODE", outletCode);
			intent.putExtra("ACTION", "addItemsToBasket");
			context.startService(intent);
		} else {
			cartManagerListener.onSubmitCartFailed("Cart empty");
		}
	}
	
	/**
	 * Adds items to a basket when no basket with a basketCode is cached for the outlet; otherwise
	 * it starts the placeGuestOrder request with the same service choice as addToBasket. For an
	 * unsigned guest, the outlet's settings must allow non-verified guests, or the listener gets
	 * "Guest not logged in".
	 */
	public static void submitBasket(Context context, String outletCode) {
		
		if (context.getApplicationContext() == null) {
        	return;
        }
		if (getBasketContent(outletCode) == null 
				|| getBasketContent(outletCode).basketCode == null) {
			addToBasket(context, outletCode);
		} else {
			cartManagerListener = (CartManagerListener) context.getApplicationContext();
			ShoppingCart cart = getCart(outletCode);
			if (outletCode != null && cart != null && cart.items != null 
					&& cart.items.size() > 0) {
				Intent intent = null;
				if (GuestManager.isFnb()) {
					intent = new Intent(context, NonGuestApiIntentService.class);
				} else if (ContentManager.isGV()) { // HOD or Asset user interface
					// Check if asset is registered.
					RegisterAssetResponseDetailsAssetContent assetRegistration = ContentManager.getAssetRegistration();
					if (assetRegistration == null) {
						cartManagerListener.onSubmitCartFailed("Guest not logged in");
						return;
					}
					intent = new Intent(context, AssetApiIntentService.class);
					intent.putExtra("DEVICE_ID", assetRegistration.assetId);
					intent.putExtra("ASSET_KEY", assetRegistration.assetKey);
					intent.putExtra("ROOM", assetRegistration.roomNumber);
				} else { // Guest user interface
					if (!GuestManager.isSignedIn()) {
				        OutletSettings outletSettings = ContentManager.getOutletSettings(outletCode);
						if (outletSettings != null && outletSettings.allowNonVerifiedGuests) {
							intent = new Intent(context, NonGuestApiIntentService.class);
						} else {
							cartManagerListener.onSubmitCartFailed("Guest not logged in");
							return;
						}
					} else {
						// Guest is signed in.
						intent = new Intent(context, GuestApiIntentService.class);
						
						intent.putExtra("LAST_NAME", GuestManager.getUser().lastName);
						intent.putExtra("ROOM", GuestManager.getUser().roomNumber);
					}
				}
				intent.putExtra("OUTLET_CODE", outletCode);
				intent.putExtra("ACTION", "placeGuestOrder");
				context.startService(intent);
			} else {
				cartManagerListener.onSubmitCartFailed("Cart empty");
			}
		}
	}
	
	/**
	 * Only forwards the event; the Context must implement CartManagerListener.
	 */
	public static void onAddToBasketSucceed(Context context) {
		cartManagerListener = (CartManagerListener) context;
		cartManagerListener.onAddToBasketSucceed();
	}
	
	/**
	 * Clears the comment, all item counts and the outlet's delivery time and time option. Delivery
	 * area, location and option are cleared only when isFnb is false and isGV is true, and the
	 * cart and cached basket are left in place. Then it calls onNonVerifiedOrderSucceed or
	 * onSubmitCartSucceed, depending on isNonGuestOrder.
	 */
	public static void onPostBasketSucceed(Context context, String outletCode, boolean isNonGuestOrder, GuestOrderContent content) {
		setComments(outletCode, null);
		mItemsInCartMap = new HashMap<String, Integer>();
		
		if (!GuestManager.isFnb() && GuestManager.isGV()) {
			mDeliveryAreaMap.remove(outletCode);
			mDeliveryLocationMap.remove(outletCode);
			mDeliveryLocationOptionMap.remove(outletCode);
		}
		mDeliveryTimeOptionMap.remove(outletCode);
		mDeliveryTimeMap.remove(outletCode);

		cartManagerListener = (CartManagerListener) context;
		if (isNonGuestOrder) {
			cartManagerListener.onNonVerifiedOrderSucceed(content);
		} else {
			cartManagerListener.onSubmitCartSucceed(content);
		}
	}
	
	/**
	 * Dropping the cached basket makes the next submitBasket start again with addItemsToBasket.
	 */
	public static void onPostBasketFailed(Context context, String outletCode, String message) {
		mBasketContentMap.remove(outletCode);
		cartManagerListener = (CartManagerListener) context;
		cartManagerListener.onSubmitCartFailed(message);
	}
	
	public static void setComments(String outletCode, String comments) {
		mCommentsMap.put(outletCode, comments);
	}
	
	public static String getComments(String outletCode) {
		return mCommentsMap.get(outletCode);
	}

	public static String getRelatedParentCategoryItemCode(String itemCode) {
		return mRelatedParentCategoryItemCodeMap.get(itemCode);
	}

	public static void setRelatedParentCategoryItemCode(String itemCode, String parentCode) {
		mRelatedParentCategoryItemCodeMap.put(itemCode, parentCode);
	}

	/**
	 * Adds to any stored quantity rather than replacing it, e.g. stored 2 plus 3 stores 5;
	 * clearCart resets it.
	 */
	public static void setRelatedItemQuantity(String itemCode, int quantity) {
		quantity = mRelatedItemQuantityMap.get(itemCode) != null ? 
				quantity + mRelatedItemQuantityMap.get(itemCode) 
					: quantity;
		mRelatedItemQuantityMap.put(itemCode, quantity);
	}

	/**
	 * Returns null, not 0, for an unknown item code.
	 */
	public static Integer getRelatedItemQuantity(String itemCode) {
		return mRelatedItemQuantityMap.get(itemCode);
	}

	public static void setNumberOfGuests(String outletCode, int numberOfGuests) {
		mNumberOfGuestsMap.put(outletCode, numberOfGuests);
	}
	
	/**
	 * Defaults to 1 guest when none was set.
	 */
	public static int getNumberOfGuests(String outletCode) {
		return mNumberOfGuestsMap.get(outletCode) != null ? mNumberOfGuestsMap.get(outletCode) : 1;
	}

	/**
	 * Loads the saved fields from ContentManager only when the in-memory map is empty, then
	 * returns the outlet's list, or null while the map is empty.
	 */
	public static ArrayList<NonVerifiedGuestField> getNonVerifiedGuestsFields(String outletCode) {
		restoreNonVerifiedGuestFields();
        return mNonVerifiedGuestFieldsMap.size() > 0 ? 
        		mNonVerifiedGuestFieldsMap.get(outletCode) : null;
	}

	/**
	 * Each set also saves the outlet's list through ContentManager when it is non-null.
	 */
	public static void setNonVerifiedGuestsFields(String outletCode, ArrayList<NonVerifiedGuestField> fields) {
		mNonVerifiedGuestFieldsMap.put(outletCode, fields);
		saveNonVerifiedGuestFields(outletCode);
	}
	
	private static void saveNonVerifiedGuestFields(String outletCode) {
		if (mNonVerifiedGuestFieldsMap.size() > 0) {
            ArrayList<NonVerifiedGuestField> fields = mNonVerifiedGuestFieldsMap.get(outletCode);
            if (fields != null) {
            	ContentManager.saveNonVerifiedGuestFields(outletCode, fields);
            }
		}
	}

	/**
	 * Replaces the whole map with what ContentManager returns.
	 */
	private static void restoreNonVerifiedGuestFields() {
		if (mNonVerifiedGuestFieldsMap == null || mNonVerifiedGuestFieldsMap.size() == 0) {
			mNonVerifiedGuestFieldsMap = ContentManager.restoreNonVerifiedGuestFields();
		}
	}

	/**
	 * Has no effect unless the default cart belongs to this outlet; the change is saved at once.
	 */
	public static void setPaymentType(String outletCode, int paymentType) {
		ShoppingCart cart = getCart(outletCode);
		if (cart != null) {
            cart.paymentType = paymentType;
            saveCart(cart.outletCode);
        }
	}
	
	/**
	 * The record list is created on first use; each record is appended and the cart saved.
	 */
	public static void addPaymentRecord(String outletCode, PaymentRecord paymentRecord) {
		ShoppingCart cart = getCart(outletCode);
		if (cart != null) {
            if (cart.paymentRecords == null) {
            	cart.paymentRecords = new ArrayList<PaymentRecord>();
            }
            cart.paymentRecords.add(paymentRecord);
            saveCart(cart.outletCode);
        }
	}
	
	/**
	 * Falls back to PaymentType.Open when the default cart is missing or belongs to another
	 * outlet.
	 */
	public static int getPaymentType(String outletCode) {
		ShoppingCart cart = getCart(outletCode);
		if (cart != null) {
            return cart.paymentType;
        }
		return PaymentType.Open;
	}

}
