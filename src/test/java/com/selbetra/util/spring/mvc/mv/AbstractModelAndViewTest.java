/*
 * Checks the entries AbstractModelAndView puts into its model from a request: context path,
 * console path, request, session and a format tool, plus the model left when the request is null.
 * It uses a minimal subclass that only passes the view name and request.
 */
package com.selbetra.util.spring.mvc.mv;

import static org.junit.Assert.*;

import javax.servlet.http.HttpServletRequest;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

public class AbstractModelAndViewTest {

	static class PageView extends AbstractModelAndView {
		PageView(HttpServletRequest request) {
			super("page", request);
		}
	}

	@Test
	public void modelKeys() {
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.setContextPath("/app");
		PageView view = new PageView(request);
		assertEquals("page", view.getViewName());
		assertEquals("/app", view.getModel().get(AbstractModelAndView.CONTEXT_PATH));
		// The console path is the context path followed by /console/.
		assertEquals("/app/console/", view.getModel().get(AbstractModelAndView.CONSOLE_PATH));
		assertSame(request, view.getModel().get(AbstractModelAndView.HTTP_REQUEST));
		// MockHttpServletRequest.getSession returns the same session on later calls, so assertSame
		// holds if the view stored that session.
		assertSame(request.getSession(), view.getModel().get(AbstractModelAndView.HTTP_SESSION));
		assertNotNull(view.getModel().get(AbstractModelAndView.FORMAT_TOOL));

		// An empty context path still gives /console/.
		assertEquals("/console/", new PageView(new MockHttpServletRequest()).getModel().get(AbstractModelAndView.CONSOLE_PATH));

		PageView noRequest = new PageView(null);
		assertFalse(noRequest.getModel().containsKey(AbstractModelAndView.CONTEXT_PATH));
		// Without a request the model still holds five entries, though CONTEXT_PATH is not among
		// them.
		assertEquals(5, noRequest.getModel().size());
	}
}
