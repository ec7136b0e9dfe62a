package com.ibm.sysmgtlib.fw.base;

import com.ibm.sysmgtlib.fw.utils.IFeedback;

import java.util.Collection;
import java.util.Map;
import java.util.Vector;

/**
 * Finds, creates and deletes the entities of one kind. A context list names the groups of
 * properties to load; null loads all of them.
 */
public interface ISvlEntityService
{
	public ISvlEntityServiceDataBean findByPrimaryKey(ISvlPrimaryKey pPrimaryKey, IFeedback pFeedback)
		throws SvlServiceException;

	public ISvlEntityServiceDataBean findByPrimaryKey(ISvlPrimaryKey pPrimaryKey, Vector pContexts, IFeedback pFeedback)
		throws SvlServiceException;

	public Collection findAll(Vector pContexts, IFeedback pFeedback)
		throws SvlServiceException;

	public Collection findByAssociation(ISvlEntityServiceDataBean pBean, String pAssociationName, IFeedback pFeedback)
		throws SvlServiceException;

	public ISvlEntityServiceDataBean create(ISvlPrimaryKey pPrimaryKey, Map pProperties, IFeedback pFeedback)
		throws SvlServiceException;

	public void delete(ISvlPrimaryKey pPrimaryKey, IFeedback pFeedback)
		throws SvlServiceException;
}
