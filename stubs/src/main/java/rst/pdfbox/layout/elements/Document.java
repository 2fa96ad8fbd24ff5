/*
 * Stand-in for rst.pdfbox.layout.elements.Document of pdfbox-layout (not on the Maven registry),
 * written from the calls of 002_ricevute: collects elements and lays them out on pages when
 * rendered. Elements go down the current layout (VerticalLayout: the page width; ColumnLayout:
 * one column at a time); a paragraph that does not fit is split between lines, other drawables
 * move whole, to the next column, else to a new page. NEWPAGE starts a new page.
 */
package rst.pdfbox.layout.elements;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;

import rst.pdfbox.layout.elements.render.ColumnLayout;
import rst.pdfbox.layout.elements.render.RenderListener;
import rst.pdfbox.layout.elements.render.VerticalLayout;
import rst.pdfbox.layout.elements.render.VerticalLayoutHint;
import rst.pdfbox.layout.text.Alignment;

/**
 * Lays out the added elements in order, keeping a cursor y in the current column of the current
 * page. A layout element restarts the columns just below the lowest point drawn so far, and a
 * spacer lowers y but never below the bottom margin. A paragraph is placed one line at a time and
 * any other drawable as a whole, moving on to the next column or a new page when it would cross
 * the bottom margin, unless it already starts at the top. A NEWPAGE is ignored while nothing has
 * been drawn on the current page.
 */
public class Document {

	private final PageFormat pageFormat;
	private final List<Element> elements = new ArrayList<Element>();
	private final List<VerticalLayoutHint> hints = new ArrayList<VerticalLayoutHint>();
	private final List<RenderListener> renderListeners = new ArrayList<RenderListener>();

	// state while rendering
	private PDDocument pdf;
	private PDPage page;
	private PDPageContentStream contentStream;
	private int pageNumber;
	private boolean pageUsed;
	private int columns;
	private float spacing;
	private int column;
	private float columnTop;
	private float y;
	private float lowest;

	public Document(PageFormat pageFormat) {
		this.pageFormat = pageFormat;
	}

	public void add(Element element) {
		add(element, VerticalLayoutHint.LEFT);
	}

	public void add(Element element, VerticalLayoutHint hint) {
		elements.add(element);
		hints.add(hint);
	}

	public void addRenderListener(RenderListener listener) {
		renderListeners.add(listener);
	}

	/** Width between the left and right margins. */
	public float getPageWidth() {
		return pageFormat.getMediaBox().getWidth() - pageFormat.getMarginLeft() - pageFormat.getMarginRight();
	}

	public PDDocument render() throws IOException {
		pdf = new PDDocument();
		pageNumber = 0;
		columns = 1;
		spacing = 0;
		newPage();
		for (int i = 0; i < elements.size(); i++) {
			Element element = elements.get(i);
			if (element == ControlElement.NEWPAGE) {
				if (pageUsed) {
					newPage();
				}
			} else if (element == ColumnLayout.NEWCOLUMN) {
				nextColumn();
			} else if (element instanceof ColumnLayout) {
				startLayout(((ColumnLayout) element).getColumns(), ((ColumnLayout) element).getSpacing());
			} else if (element instanceof VerticalLayout) {
				startLayout(1, 0);
			} else if (element instanceof VerticalSpacer) {
				y = Math.max(y - ((VerticalSpacer) element).getHeight(), bottom());
				lowest = Math.min(lowest, y);
			} else if (element instanceof Paragraph) {
				place((Paragraph) element, hints.get(i));
			} else if (element instanceof Drawable) {
				place((Drawable) element, hints.get(i));
			}
		}
		endPage();
		PDDocument result = pdf;
		pdf = null;
		page = null;
		contentStream = null;
		return result;
	}

	private void place(Paragraph paragraph, VerticalLayoutHint hint) throws IOException {
		float available = columnWidth() - hint.getMarginLeft() - hint.getMarginRight();
		float width = paragraph.getWidth(available);
		List<Paragraph.Line> lines = paragraph.layout(width);
		if (lines.isEmpty()) {
			return;
		}
		y -= hint.getMarginTop();
		for (Paragraph.Line line : lines) {
			while (y - line.height < bottom() && y < top()) {
				nextColumn();
			}
			line.draw(contentStream, x(hint, available, width), y, width);
			moveDown(line.height);
		}
		moveDown(hint.getMarginBottom());
	}

	private void place(Drawable drawable, VerticalLayoutHint hint) throws IOException {
		float available = columnWidth() - hint.getMarginLeft() - hint.getMarginRight();
		float height = drawable.getHeight(available) + hint.getMarginTop() + hint.getMarginBottom();
		while (y - height < bottom() && y < top()) {
			nextColumn();
		}
		float x = x(hint, available, drawable.getWidth(available));
		drawable.draw(pdf, contentStream, x, y - hint.getMarginTop(), available);
		moveDown(height);
	}

	private float x(VerticalLayoutHint hint, float available, float width) {
		float x = pageFormat.getMarginLeft() + column * (columnWidth() + spacing) + hint.getMarginLeft();
		if (hint.getAlignment() == Alignment.Center && width < available) {
			x += (available - width) / 2;
		}
		return x;
	}

	private void moveDown(float height) {
		y -= height;
		lowest = Math.min(lowest, y);
		pageUsed = true;
	}

	private float columnWidth() {
		return (getPageWidth() - (columns - 1) * spacing) / columns;
	}

	private float top() {
		return pageFormat.getMediaBox().getHeight() - pageFormat.getMarginTop();
	}

	private float bottom() {
		return pageFormat.getMarginBottom();
	}

	/** A new layout starts below the lowest thing drawn. */
	private void startLayout(int columns, float spacing) {
		this.columns = columns;
		this.spacing = spacing;
		column = 0;
		y = lowest;
		columnTop = lowest;
	}

	private void nextColumn() throws IOException {
		if (column + 1 < columns) {
			column++;
			y = columnTop;
		} else {
			newPage();
		}
	}

	private void newPage() throws IOException {
		if (page != null) {
			endPage();
		}
		page = new PDPage(pageFormat.getMediaBox());
		pdf.addPage(page);
		contentStream = new PDPageContentStream(pdf, page);
		pageNumber++;
		for (RenderListener listener : renderListeners) {
			listener.beforePage(pdf, page, contentStream, pageNumber);
		}
		column = 0;
		y = top();
		columnTop = y;
		lowest = y;
		pageUsed = false;
	}

	private void endPage() throws IOException {
		for (RenderListener listener : renderListeners) {
			listener.afterPage(pdf, page, contentStream, pageNumber);
		}
		contentStream.close();
	}
}
