package com.fujitsu.iflow.gui.planview;

/**
 * Stand-in for the plan editor's description of a custom node type (the editor is a host program,
 * not part of this project).
 */
public class CustomNodeType
{
}
