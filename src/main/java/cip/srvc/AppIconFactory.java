package cip.srvc;

import cip.comp.IconFactory;

/**
 * The icons of one icon menu page, by their index in the page (IconItem Index); register makes the
 * page's icons the ones getState finds.
 */
public final class AppIconFactory extends IconFactory
{
}
