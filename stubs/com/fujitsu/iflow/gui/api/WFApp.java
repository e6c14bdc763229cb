package com.fujitsu.iflow.gui.api;

/**
 * Stand-in for the plan editor's application (the editor is a host program, not part of this
 * project): handed on to the property dialogs and their tabs.
 */
public class WFApp
{
}
