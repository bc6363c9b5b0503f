/*
 * Names the color slots a skin can define: base primary and secondary shades with their variants,
 * tertiary colors, status colors, overlays, and colors for the top bar, bottom bar, side menu,
 * splash, shortcuts and status bar, some with separate home-screen versions.
 */
package com.ixdarex.android.apps.nativemobilevalet.Skin;

/**
 * The trailing numbers equal each constant's ordinal(), so adding or reordering constants
 * renumbers every later slot, and any lookup by position such as values()[n] would then return a
 * different color.
 */
public enum SkinColorType {
    Transparent, //0
    Primary,    //1
    Secondary,  //2
    PrimaryVariant1,    //3
    PrimaryVariant2,    //4
    PrimaryVariant3,    //5
    PrimaryVariant4,    //6
    PrimaryVariant5,    //7
    PrimaryVariant6,    //8
    SecondaryVariant1,  //9
    SecondaryVariant2,  //10
    SecondaryVariant3,  //11
    SecondaryVariant4,  //12
    SecondaryVariant5,  //13
    SecondaryVariant6,  //14
    Tertiary1,          //15
    Tertiary2,          //16
    Tertiary3,          //17
    Tertiary4,          //18
    Tertiary5,          //19
    Tertiary6,          //20
    Tertiary7,          //21
    Tertiary8,          //22
    Tertiary9,          //23
    Tertiary10,          //24
    StatusPositive,     //25
    StatusAlert,        //26
    StatusNegative,     //27
    StatusGeneral,      //28
    StatusExtra1,       //29
    StatusExtra2,       //30
    Overlay1,           //31
    Overlay2,           //32
    Opacity1,           //33
    TopbarIcon,         //34
    TopbarBackground,   //35
    SideMenuTop,        //36
    SplashBackground,   //37
    OverlayHome,        //38
    TopbarBackgroundHome, //39
    BottombarIcon,        //40
    BottombarBackground,  //41
    ShortcutIcon,         //42
    ShortcutText,         //43
    ShortcutBackground,   //44
    ShortcutBackgroundDown, //45
    StatusbarBackground,    //46
    StatusbarBackgroundHome, //47
}
