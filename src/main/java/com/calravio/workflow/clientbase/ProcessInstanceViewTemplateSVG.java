package com.calravio.workflow.clientbase;

import com.calravio.workflow.engineintf.Activity;
import com.calravio.workflow.engineintf.Arrow;
import com.calravio.workflow.engineintf.Node;
import com.calravio.workflow.engineintf.WFException;

import java.awt.Point;

/**
 * This class builds a template of SVG that displays process activities in their respective location. The size of
 * the view is computed, each workflow activity node is displayed and the arrows connecting them are also drawn. The
 * node and arrow names are also displayed. Nodes are filled with a color based on their instance state.
 * 
 */
public class ProcessInstanceViewTemplateSVG
{

    /**
     * The canvas starts at 290 by 290 and init only ever grows it.
     */
    private int xmax = 290; // Overall size of the canvas.

    private int ymax = 290;

    /**
     * Number of entries in allNodes. Every drawing loop runs to this bound.
     */
    private int nodeCount = 0;

    private Node[] allNodes = null; // Cache of Nodes.

    /**
     * Indexed by node type, so the array must be at least as long as the largest type drawn. This
     * offset moves a node's stored position to its drawing center.
     */
    private Point[] bias = null; // Offset per node type used when drawing nodes,
                                 // arrows and text.
    private com.calravio.workflow.engineintf.Process pi = null; // The process we are working on.

    /**
     * Initializes data structure by computing the maximum size of the area to display in the view.
     * 
     * @param activity
     *            Workflow activity for the plan activities we are displaying.
     */
    private void init( Activity activity ) throws WFException
    {

        pi = activity.getProcess();

        // Each public call makes a new instance, so this table is built on every call.
        if ( bias == null ) {
            bias = new Point[24];

            // Types 0 to 11 get an entry: a zero, an 18 by 18 or a 40 by 25 shift. Type 3, drawn as
            // the default box like 2 and 10, has no shift.
            bias[0] = new Point( 0, 0 );
            bias[1] = new Point( 0, 0 );

            bias[5] = new Point( 18, 18 );
            bias[4] = new Point( 18, 18 );
            bias[6] = new Point( 18, 18 );
            bias[8] = new Point( 18, 18 );

            bias[7] = new Point( 40, 25 );
            bias[9] = new Point( 40, 25 );
            bias[11] = new Point( 40, 25 );

            bias[10] = new Point( 0, 0 );

            bias[2] = new Point( 0, 0 );
            bias[3] = new Point( 0, 0 );
        }

        allNodes = pi.getNodes();

        nodeCount = allNodes.length;

        for ( int i = 0; i < nodeCount; i++ ) {
            Node aNode = allNodes[i];

            // Update the x/y max values for the overall display.
            Point p = aNode.getPosition();
            // A node widens the canvas to 50 past its x and 35 past its y, and never narrows it.
            // For example, a node at x 250 gives 300 > 290, so xmax becomes 300.
            if ( p.x + 50 > xmax ) {
                xmax = p.x + 50;
            }
            if ( p.y + 35 > ymax ) {
                ymax = p.y + 35;
            }

            Arrow[] outgoingArrows = aNode.getOutgoingArrows();

            // Iterate over all outgoing arrows.
            int arrowCount = outgoingArrows.length;
            for ( int j = 0; j < arrowCount; j++ ) {
                Arrow aArrow = outgoingArrows[j];

                // Update the x/y max values for the overall display.
                p = aArrow.getStartPoint();
                // Arrow endpoints and bend points widen the canvas as they are, with no margin.
                if ( p.x > xmax ) {
                    xmax = p.x;
                }
                if ( p.y > ymax ) {
                    ymax = p.y;
                }

                // Update the x/y max values for the overall display.
                p = aArrow.getEndPoint();
                if ( p.x > xmax ) {
                    xmax = p.x;
                }
                if ( p.y > ymax ) {
                    ymax = p.y;
                }

                // Update the x/y max values for the overall display.
                Point[] points = aArrow.getPoints();

                // An arrow may have no bend points at all.
                if ( points != null ) {

                    int pointCount = points.length;
                    for ( int k = 0; k < pointCount; k++ ) {
                        p = points[k];
                        if ( p.x > xmax ) {
                            xmax = p.x;
                        }
                        if ( p.y > ymax ) {
                            ymax = p.y;
                        }
                    }
                }
            }

        }

    }

    /**
     * Generates the SVG XML text that will display the plan, with nodes colored by their instance state.
     * 
     * @param activity
     *            Workflow activity for the plan activities we are displaying.
     * @return The SVG text that will display this object.
     */
    public static String getActivityProcessInstanceTemplate( Activity activity ) throws WFException
    {

        // A fresh instance keeps the canvas size and the caches from being shared between calls.
        ProcessInstanceViewTemplateSVG pvsvg = new ProcessInstanceViewTemplateSVG();

        StringBuffer sb = new StringBuffer( 1000 );

        pvsvg.init( activity );

        // SVG header, set up display size and set the arrow end terminator.
        sb.append( "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" );
        // Adds 10 px beyond the computed extents. An xmax of 300 gives a width of 310px.
        sb.append( "<svg width=\"" + ( pvsvg.xmax + 10 ) + "px\" height=\"" + ( pvsvg.ymax + 10 )
                + "px\" overflow=\"scroll\" xmlns=\"http://www.w3.org/2000/svg\">\n" );
        sb.append( "   <defs>\n" );
        // refX 16 and refY 8 put the triangle's tip, at (16,8) in its box, exactly on the end of
        // each path.
        sb.append( "     <marker id=\"Triangle\" viewBox=\"0 0 16 16\" refX=\"16\" refY=\"8\"\n" );
        sb.append( "\t       markerUnits=\"strokeWidth\" markerWidth=\"6\" markerHeight=\"4\"\n" );
        sb.append( "\t       orient=\"auto\">\n" );
        sb.append( "\t       <path d=\"M 0 0 L 16 8 L 0 16 z\"/>\n" );
        sb.append( "\t    </marker>\n" );
        sb.append( "   </defs>\n" );

        // Arrows are written first so that the nodes, written later, are painted over the arrow
        // ends.
        try {

            pvsvg.writeOutAllArrows( sb );

            pvsvg.writeOutAllNodes( sb );

        }
        catch ( java.lang.Exception e ) {
            // Errors while drawing are ignored so that a partial image is still returned.
        }

        // Finish the SVG content.
        sb.append( "</svg>\n" );

        return sb.toString();
    }

    /**
     * Draws all arrows between nodes along with their labels.
     * 
     * @param sb
     *            String buffer to attach the SVG output to
     */
    private void writeOutAllArrows( StringBuffer sb ) throws java.lang.Exception
    {
        // Iterate over all nodes.
        for ( int i = 0; i < nodeCount; i++ ) {
            Node aNode = allNodes[i];

            Arrow[] outgoingArrows = aNode.getOutgoingArrows();

            // Iterate over all outgoing arrows.
            int arrowCount = outgoingArrows.length;
            for ( int j = 0; j < arrowCount; j++ ) {
                Arrow aArrow = outgoingArrows[j];

                Point startPoint = aArrow.getStartPoint();
                Point endPoint = aArrow.getEndPoint();

                Point[] points = aArrow.getPoints();

                // A null path is treated the same as an arrow with no bend points.
                if ( points == null ) {
                    points = new Point[0];
                }

                // Change the actual start point to be the node position and
                // change
                // the actual end point to be based on slope at the node.
                startPoint = aNode.getPosition();

                if ( points.length > 0 ) {
                    // Calculate the end point from the last point on the path,
                    // and the start point from the first path point.
                    endPoint = calcEndPoint( points[points.length - 1], aArrow.getTargetNode() );
                    // With bends, each end is clipped toward its neighbouring bend point so that
                    // it touches the node border.
                    startPoint = calcEndPoint( points[0], aNode );
                }
                else {
                    // No path points: connect the two nodes directly.
                    startPoint = calcEndPoint( aArrow.getTargetNode().getPosition(), aNode );
                    endPoint = calcEndPoint( startPoint, aArrow.getTargetNode() );
                }

                // Draw the lines that make up the arrow.
                StringBuffer path = new StringBuffer();

                // Start point
                addPoint( path, "M", startPoint );

                int pointCount = points.length;
                for ( int k = 0; k < pointCount; k++ ) {
                    Point midPoint = points[k];
                    addPoint( path, "L", midPoint );
                    // startPoint ends up at the last bend, so the label sits midway along the
                    // final segment. For example, a last bend at (100,40) and an end at (200,40)
                    // put the label at (150,40).
                    startPoint = midPoint;
                }

                // Last point
                addPoint( path, "L", endPoint );

                // The path's marker-end attaches the Triangle marker defined in the header to the
                // last point.
                drawPath( path.toString(), "fill:none; stroke:lightskyblue; stroke-width:2", sb );

                // Draw the label for the arrow.
                drawText( ( startPoint.x + endPoint.x ) / 2, ( startPoint.y + endPoint.y ) / 2, aArrow.getName(), sb );
            }

        }
    }

    /**
     * Generates the text for drawing the workflow nodes
     * 
     * - Arrows are not written here; they are drawn in writeOutAllArrows
     * 
     * @param sb
     *            String buffer to attach the SVG output to
     */
    private void writeOutAllNodes( StringBuffer sb ) throws java.lang.Exception
    {

        // Iterate over all nodes.
        for ( int i = 0; i < nodeCount; i++ ) {

            Node aNode = allNodes[i];

            // Get the display information for nodes & arrows.

            int nodeType = aNode.getType();

            // The node's type selects its center offset. aPoint is the center that every shape
            // below is drawn around.
            Point biasPoint = bias[nodeType];

            Point position = aNode.getPosition();

            Point aPoint = new Point( position.x + biasPoint.x, position.y + biasPoint.y );

            String color = "white";

            // Base the fill color on the activity status.
            switch ( pi.getProcessNodeInstanceState( aNode ) ) {
            case 3:
                color = "mediumspringgreen";
                break;
            case 0:
                color = "white";
                break;
            case 4:
                color = "lightyellow";
                break;
            case 5:
                color = "lightskyblue";
                break;
            case 10:
                color = "crimson";
                break;
            default:
                color = "orange";
            }

            switch ( nodeType ) {

            // Types 0 and 1 ignore the state color and are always drawn as a black circle of
            // radius 30.
            case 0: {

                // Type 0 always shows the fixed label "Start". Type 1 shows the node's escaped
                // name instead.
                sb.append( "<circle cx=\"" + aPoint.x + "\" cy=\"" + aPoint.y
                        + "\" r=\"30\" style=\"fill:black; stroke:black\"/>\n" );
                sb.append( "\t<text x=\"" + ( aPoint.x - 15 ) + "\" y=\"" + ( aPoint.y + 5 )
                        + "\" style=\"fill:white\">Start</text>\n" );

                break;

            }
            case 1: {

                sb.append( "<circle cx=\"" + aPoint.x + "\" cy=\"" + aPoint.y
                        + "\" r=\"30\" style=\"fill:black; stroke:black\"/>\n" );
                sb.append( "\t<text x=\"" + ( aPoint.x - 15 ) + "\" y=\"" + ( aPoint.y + 5 )
                        + "\" style=\"fill:white\">" );
                sb.append( escapeXml( aNode.getName() ) );
                sb.append( "</text>\n" );

                break;
            }
            case 4: {
                // Draw the node graphic.
                sb.append( "<path d=\"M " + ( aPoint.x - 18 ) + " " + ( aPoint.y - 18 ) + " l 9 0 l 9 5 l 9 -5 l 9 0 "
                        + "l 0 9 l -5 9 l 5 9 l 0 9 l -9 0 l -9 -5 l -9 5 l -9 0 l 0 -9 l 5 -9 l -5 -9 l 0 -9 z\" "
                        + " style=\"fill:" + color + "; stroke:black\"/>\n" );
                break;
            }
            case 5: {

                // Draw the node graphic.
                sb.append( "<path d=\"M " + ( aPoint.x - 27 ) + " " + aPoint.y + " l 27 18 l 27 -18 l -27 -18"
                        + " l -27 18 z\"  style=\"fill:" + color + "; stroke:black\"/>\n" );
                break;
            }
            case 6: {

                // Draw the node graphic.
                sb.append( "<path d=\"M " + ( aPoint.x - 18 ) + " " + ( aPoint.y - 12 ) + " l 6 0 l 0 -6 l 24 0"
                        + " l 0 6 l 6 0 l 0 24 l -6 0 l 0 6 l -24 0 l 0 -6 l -6 0 z\"  style=\"fill:" + color
                        + "; stroke:black\"/>\n" );
                break;
            }
            case 7: {

                // Draw the node graphic.
                sb.append( "<path d=\"M " + ( aPoint.x - 40 ) + " " + ( aPoint.y - 12 ) + " l 16 -13 l 48 0 "
                        + "l 16 13 l 0 24 l -16 13 l -48 0 l -16 -13 z\"  style=\"fill:" + color
                        + "; stroke:black\"/>\n" );
                break;
            }
            case 8: {

                // Draw the node graphic.
                sb.append( "<path d=\"M " + ( aPoint.x - 20 ) + " " + ( aPoint.y - 13 ) + " l 40 0 "
                        + "l -13 25 l -14 0 z\"  style=\"fill:" + color
                        + "; stroke:black\"/>\n" );

                break;
            }
            case 9: {

                // Draw the node graphic.
                sb.append( "<path d=\"M " + ( aPoint.x - 40 ) + " " + ( aPoint.y - 12 ) + " l 16 -13 l 48 0 l 16 13 l"
                        + " 0 24 l -16 13 l -48 0 l -16 -13 z\"  style=\"fill:" + color + "; stroke:black\"/>\n" );

                // Draw the arrow marker on the node.
                sb.append( "<path d=\"M " + ( aPoint.x - 24 ) + " " + ( aPoint.y - 15 ) + " l 48 0 "
                        + "l -10 -4 l 3 4 l -3 4 l 10 -4 z\"  style=\"fill:black; stroke:black\"/>\n" );
                break;
            }
            case 11: {

                // Draw the node graphic.
                sb.append( "<path d=\"M " + ( aPoint.x - 40 ) + " " + ( aPoint.y - 12 ) + " l 16 -13 l 48 0"
                        + " l 16 13 l 0 24 l -16 13 l -48 0 l -16 -13 z\"  style=\"fill:" + color
                        + "; stroke:black\"/>\n" );
                break;
            }
            // There is no break here, so type 10 draws this strip and then falls into the default
            // box. The strip runs from y-44 to y-34, which puts it right on top of the box.
            case 10: {
                // Draw the role header, then continue with the regular box.
                sb.append( "<rect x=\"" + ( aPoint.x - 51 ) + "\" y=\"" + ( aPoint.y - 44 )
                        + "\" width=\"102\" height=\"10\" style=\"fill:powderblue; stroke:black\"/>\n" );
            }
            // Every type without its own case, including 2 and 3, gets a 102 by 68 box centered on
            // aPoint.
            default: {
                // Draw the node graphic.

                sb.append( "<rect x=\"" + ( aPoint.x - 51 ) + "\" y=\"" + ( aPoint.y - 34 )
                        + "\" width=\"102\" height=\"68\" style=\"fill:" + color + "; stroke:black\"/>\n" );

                // Print out the node name and role.
                drawTextBox( aPoint.x - 50, aPoint.y, 100, 35, aNode.getName(), sb );
                if ( aNode.isSupportRole() ) {
                    drawTextBox( aPoint.x - 50, aPoint.y - 35, 100, 35, aNode.getRole(), sb );
                }
                break;
            }
            }
        }
    }

    /**
     * Write out the SVG representation of a line so it can be displayed.
     * 
     * @param from
     *            Point to start the line
     * @param to
     *            Point to terminate the line
     * @param style
     *            SVG styling for the line, normally color and width
     * @param sb
     *            StringBuffer ref to which the command should be attached
     */
    private void drawLine( Point from, Point to, String style, StringBuffer sb ) throws java.lang.Exception
    {

        sb.append( "<line x1=\"" );
        sb.append( Integer.toString( from.x ) );
        sb.append( "\" y1=\"" );
        sb.append( Integer.toString( from.y ) );
        sb.append( "\" x2=\"" );
        sb.append( Integer.toString( to.x ) );
        sb.append( "\" y2=\"" );
        sb.append( Integer.toString( to.y ) );
        sb.append( "\" style=\"" );
        sb.append( style );
        // Every line ends in the Triangle marker defined in the SVG header.
        sb.append( "\" marker-end=\"url(#Triangle)\"/>\n" );
    }

    /**
     * Write out the SVG representation of a path so it can be displayed. Paths are assumed to have straight line
     * segments only, encoded into a single string.
     * 
     * @param path
     *            String - the definition of the path to draw
     * @param style
     *            SVG styling for the line, normally color and width
     * @param sb
     *            StringBuffer ref to which the command should be attached
     */
    private void drawPath( String path, String style, StringBuffer sb ) throws java.lang.Exception
    {

        sb.append( "<path d=\"" );
        sb.append( path );
        sb.append( "\" style=\"" );
        sb.append( style );
        sb.append( "\" marker-end=\"url(#Triangle)\"/>\n" );
    }

    /**
     * Write out the SVG representation of text, centered on the given point, so it can be displayed.
     * 
     * @param x
     *            int horizontal center of the text
     * @param y
     *            int baseline position of the text
     * @param text
     *            String - the text to display
     * @param sb
     *            StringBuffer ref to which the command should be attached
     */
    private void drawText( int x, int y, String text, StringBuffer sb ) throws java.lang.Exception
    {

        // Null or empty text writes nothing.
        if ( ( text != null ) && ( text.length() > 0 ) ) {
            sb.append( "<text x=\"" );
            sb.append( Integer.toString( x ) );
            sb.append( "\" y=\"" );
            sb.append( Integer.toString( y ) );
            sb.append( "\" text-anchor=\"middle\">" );
            sb.append( escapeXml( text ) );
            sb.append( "</text>\n" );
        }
    }

    /**
     * Write out the SVG representation of a text box so it can be displayed.
     * 
     * @param x
     *            int position to start to left
     * @param y
     *            int position to put top of text
     * @param width
     *            int maximum width to keep text to
     * @param height
     *            height of object that text is in
     * @param text
     *            String - the text to display
     * @param sb
     *            StringBuffer ref to which the command should be attached
     */
    private void drawTextBox( int x, int y, int width, int height, String text, StringBuffer sb )
            throws java.lang.Exception
    {

        if ( ( text != null ) && ( text.length() > 0 ) ) {

            // A nested svg element acts as a viewport the size of the box, so text wider than the
            // box is cut off at its edge. The text at y 12 sits 12 px below the box's top.
            sb.append( "<svg x=\"" );
            sb.append( Integer.toString( x ) );
            sb.append( "\" y=\"" );
            sb.append( Integer.toString( y ) );
            sb.append( "\" width=\"" );
            sb.append( Integer.toString( width ) );
            sb.append( "\" height=\"" );
            sb.append( Integer.toString( height ) );
            sb.append( "\"><text x=\"1\" y=\"12\">" );
            sb.append( escapeXml( text ) );
            sb.append( "</text></svg>\n" );
        }
    }

    /**
     * Escapes XML special characters so that text can be embedded in the SVG. Null is returned unchanged.
     * 
     * @param text
     *            String - the text to escape
     * @return the escaped text
     */
    private static String escapeXml( String text )
    {
        if ( text == null ) {
            return text;
        }
        StringBuffer escaped = new StringBuffer( text.length() );
        for ( int i = 0; i < text.length(); i++ ) {
            char c = text.charAt( i );
            // These four characters would otherwise break element text or the double-quoted
            // attributes used throughout this output.
            switch ( c ) {
            case '&':
                escaped.append( "&amp;" );
                break;
            case '<':
                escaped.append( "&lt;" );
                break;
            case '>':
                escaped.append( "&gt;" );
                break;
            case '"':
                escaped.append( "&quot;" );
                break;
            default:
                escaped.append( c );
            }
        }
        return escaped.toString();
    }

    /**
     * Computes the point where a line coming from another point meets the border of a node.
     * 
     * The node position is first shifted by the bias for its type to get its center.
     * 
     * @param other
     *            Point as that starts the line
     * @param aNode
     *            Node that this line leads into
     * @return Point corrected that is the actual endpoint
     */
    private Point calcEndPoint( Point other, Node aNode )
    {

        // Just for calculation purposes we will adjust the size to offset by
        // the entry
        // node size.
        int nodeType = aNode.getType();

        Point biasPoint = bias[nodeType];

        Point position = aNode.getPosition();

        Point shifted = new Point( position.x + biasPoint.x, position.y + biasPoint.y );

        Point newEnd = new Point( shifted.x, shifted.y );

        // A vertical line would make the slope below divide by zero. In that case the end is
        // placed 35 above or below the center.
        if ( shifted.x == other.x ) {
            if ( other.y > shifted.y ) {
                return new Point( shifted.x, shifted.y + 35 );
            }
            else {
                return new Point( shifted.x, shifted.y - 35 );
            }
        }

        // Round and diamond-like shapes are treated as a circle, so the end point lies at a fixed
        // distance from the center. Box shapes end on the top/bottom or left/right face depending
        // on the slope of the line.

        float slope = ( float ) ( shifted.y - other.y ) / ( shifted.x - other.x );

        // Round and diamond-like types are treated as a circle of radius 32 around the center.
        if ( ( nodeType == 0 ) || ( nodeType == 1 ) || ( nodeType == 8 )
                || ( nodeType == 6 ) || ( nodeType == 4 )
                || ( nodeType == 5 ) ) {

            // The end points for a circle can be computed directly from the center.
            double angle = Math.atan( slope );

            // atan only yields angles between -pi/2 and pi/2, which point to the right. A line
            // from the left mirrors the offset. For example, other at (100,0) and center at (0,0)
            // give slope 0 and an end at (32,0).
            if ( other.x > shifted.x ) {
                // Line comes from the right.

                newEnd.y = shifted.y + ( int ) ( 32 * Math.sin( angle ) );
                newEnd.x = shifted.x + ( int ) ( 32 * Math.cos( angle ) );
            }
            else {
                // Line comes from the left.

                newEnd.y = shifted.y - ( int ) ( 32 * Math.sin( angle ) );
                newEnd.x = shifted.x - ( int ) ( 32 * Math.cos( angle ) );
            }
        }
        else if ( ( slope > 0.9 / 1.325 ) || ( slope < -0.9 / 1.325 ) ) {
        	
            // on a top or bottom face move x up to the y value.
            if ( other.y < shifted.y ) {
                newEnd.y = shifted.y - 36;
                newEnd.x = shifted.x - ( int ) ( 36 / slope );
            }
            else {
                newEnd.y = shifted.y + 36;
                newEnd.x = shifted.x + ( int ) ( 36 / slope );
            }
        }
        else {

            // Shallower lines meet a side face 53 from the center. For example, slope 0.5 from the
            // right gives (cx+53, cy+26).
            if ( other.x > shifted.x ) {
                newEnd.x = shifted.x + 53;
                newEnd.y = shifted.y + ( int ) ( 53 * slope );
            }
            else {
                newEnd.x = shifted.x - 53;
                newEnd.y = shifted.y - ( int ) ( 53 * slope );
            }
        }

        return newEnd;
    }

    /**
     * Add another point in the path structure from that being generated
     * 
     * @param path
     *            StringBuffer that is already set up with points
     * @param comm
     *            String that is the delimiting command to put before the point (e.g. "M" or "L")
     * @param p
     *            Point that is to be added to the path we are building
     */
    private void addPoint( StringBuffer path, String comm, Point p )
    {

        // Each point ends with a space, so successive calls concatenate into a valid path, as in
        // "M 10 20 L 30 40 ".
        path.append( comm );
        path.append( " " );
        path.append( Integer.toString( p.x ) );
        path.append( " " );
        path.append( Integer.toString( p.y ) );
        path.append( " " );
    }

}
